package ui.focus

/**
 * The focus nodes queued for a focus update since the last one: targets whose focus must be
 * checked again, nodes whose focus properties changed and nodes that must be told the focus
 * state anew. The update empties all three.
 */
class FocusInvalidationManager {
    @JvmField
    val focusTargetNodes: MutableSet<FocusTargetNode> = LinkedHashSet()

    @JvmField
    val focusPropertiesNodes: MutableSet<FocusTarget> = LinkedHashSet()

    @JvmField
    val focusEventNodes: MutableSet<FocusRequester> = LinkedHashSet()
}
