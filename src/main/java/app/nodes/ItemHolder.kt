package app.nodes

/** A modifier node told where its layout node was placed (Compose's LayoutAwareModifierNode). */
interface ItemHolder {
    /** Called with the coordinator of the placed node. */
    fun attachCoordinator(coordinator: Coordinator)
}
