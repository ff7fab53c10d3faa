package app.dispatch2

/**
 * Where a declaration comes from (a source or class file, a version record); [NO_SOURCE] when it
 * is not known.
 */
interface Environment2 {
    companion object {
        @JvmField
        val NO_SOURCE: Environment2 = object : Environment2 {
            override fun toString(): String = "NO_SOURCE"
        }
    }
}
