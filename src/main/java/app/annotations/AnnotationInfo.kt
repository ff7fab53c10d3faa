package app.annotations

/**
 * One annotation value read lazily: [source] holds the computation of each value by key, [key]
 * names the one this info reads.
 */
class AnnotationInfo(@JvmField val source: Table, @JvmField val key: Any?) {

    /** The computations by key; each value is computed once, on its first read. */
    class Table(private val computations: Map<Any?, () -> Any?>) {
        private val values = HashMap<Any?, Value>()

        fun lookup(key: Any?): Value = synchronized(values) {
            values.getOrPut(key) { Value(computations.getValue(key)) }
        }
    }

    /** A value computed once by [body] and kept from then on. */
    class Value(body: () -> Any?) {
        private val result by lazy(body)

        fun compute(): Any? = result
    }
}
