package app.layout2

object LayoutComparators {
    /** The natural order of comparable values. */
    @JvmField
    val ordering: Comparator<Any> = Comparator { a, b -> (a as Comparable<Any>).compareTo(b) }
}
