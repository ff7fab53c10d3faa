package f0

/**
 * The subcompositions of a subcompose layout's node (what Compose calls
 * LayoutNodeSubcompositionsState), as far as the project reads it: [composedSlotIds] holds the slot ids
 * composed after lookahead, in composition order, and [usedSlotCount] how many of them the current pass
 * has used; slots outside that range are no longer needed.
 */
class SubcompositionsState {
    @JvmField
    val composedSlotIds: MutableList<Any?> = ArrayList()

    @JvmField
    var usedSlotCount: Int = 0
}
