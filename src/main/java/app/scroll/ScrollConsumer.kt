package app.scroll

/** Takes a scroll delta in pixels and returns how much of it was consumed. */
interface ScrollConsumer {
    fun consume(delta: Float): Float
}
