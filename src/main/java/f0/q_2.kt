package f0

/**
 * The subcompositions of a subcompose layout's node (what Compose calls
 * LayoutNodeSubcompositionsState), as far as the project reads it: [return_] holds the slot ids
 * composed after lookahead, in composition order, and [const_] how many of them the current pass
 * has used; slots outside that range are no longer needed.
 */
class q_2 {
    @JvmField
    val return_: MutableList<Any?> = ArrayList()

    @JvmField
    var const_: Int = 0
}
