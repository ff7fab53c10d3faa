package accessibility

/** An accessibility action of a semantics node: its [label] and the [action] it runs. */
class NodeAction(@JvmField val label: String?, @JvmField val action: Function<*>?) {
    override fun equals(other: Any?): Boolean =
        other is NodeAction && other.label == label && other.action == action

    override fun hashCode(): Int = (label?.hashCode() ?: 0) * 31 + (action?.hashCode() ?: 0)
}
