package bridge

/** Lookups of the accessibility bridge. */
object BridgeHelpers {
    /** The scroll scope of node [id] in [scopes], or null. */
    @JvmStatic
    fun findScrollScope(id: Int, scopes: List<ScrollObservation>): ScrollObservation? =
        scopes.firstOrNull { it.semanticsNodeId == id }
}
