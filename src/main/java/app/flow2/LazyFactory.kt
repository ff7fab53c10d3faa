package app.flow2

/** Work that a dispatch branch can stop; cancel ends it. */
interface LazyFactory {
    fun cancel()
}
