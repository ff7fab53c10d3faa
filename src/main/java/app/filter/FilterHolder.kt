package app.filter

/** Holds the test a filter applies; with no [predicate] every value passes. */
class FilterHolder(@JvmField val predicate: Predicate?) {
    fun interface Predicate {
        fun accept(value: Any?): Boolean
    }
}
