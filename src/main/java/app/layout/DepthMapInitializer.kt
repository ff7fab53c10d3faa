package app.layout

/** Creates the empty map of each node's depth at the time it was added to a depth-sorted set. */
enum class DepthMapInitializer : () -> MutableMap<NodeCoordinates, Int> {
    INSTANCE;

    override fun invoke(): MutableMap<NodeCoordinates, Int> = LinkedHashMap()
}
