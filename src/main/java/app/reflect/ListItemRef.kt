package app.reflect

/** A reference to a list item's value (ThunkLambda kind 18). */
fun interface ListItemRef {
    fun value(): Any?
}

/** Hands a value on as a list: a list as it is, anything else as its only element. */
object ListItemHelper {
    @JvmStatic
    fun wrap(value: Any?): List<Any?> = if (value is List<*>) value else listOf(value)
}
