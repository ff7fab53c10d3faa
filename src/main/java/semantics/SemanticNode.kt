package semantics

/**
 * One node of the semantics tree: its own properties ([unmergedConfig]) and, when
 * [mergingEnabled], the properties of the children it merges into itself ([config]).
 */
class SemanticNode(
    @JvmField val modifierNode: Any?,
    @JvmField val mergingEnabled: Boolean,
    @JvmField val layoutNode: SemanticLayout,
    @JvmField val unmergedConfig: SemanticConfig
) {
    @JvmField
    val id: Int = layoutNode.semanticsId

    /** The nodes below this one. */
    @JvmField
    val children: MutableList<SemanticNode> = ArrayList()

    /** The properties to report: the own ones, plus those of the children when merging. */
    fun config(): SemanticConfig {
        if (!mergingEnabled) return unmergedConfig
        val merged = SemanticConfig()
        merged.props.putAll(unmergedConfig.props)
        for (child in children) {
            for (entry in child.config()) {
                if (!merged.props.containsKey(entry.key)) merged.props[entry.key] = entry.value
            }
        }
        return merged
    }
}
