package app.values

/** An array written as an annotation argument: its elements [value] in order. */
class ArrayArgValue(override val value: List<Any?>) : ArgValue(value)
