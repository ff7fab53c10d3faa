package storage

/** Where lazily computed values are kept; values are computed under [lock]. */
interface Storage {
    val lock: Any
}
