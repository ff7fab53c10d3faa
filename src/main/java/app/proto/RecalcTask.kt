package app.proto

/**
 * The descriptor of an extension field: its field number, type and whether it is repeated.
 * Descriptors order by field number, which is the order extensions are written in.
 */
class RecalcTask(@JvmField val number: Int, @JvmField val type: App, @JvmField val repeated: Boolean) : Comparable<RecalcTask> {
    override fun compareTo(other: RecalcTask): Int = number.compareTo(other.number)

    override fun toString(): String = "RecalcTask(number=$number, type=$type, repeated=$repeated)"
}
