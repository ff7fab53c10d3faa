package layout

object NodeLocals {
    /** The value of [local] at [node]: the one provided to it, else the local's default. */
    @JvmStatic
    fun currentValueOf(node: LocalHolder?, local: NodeLocal): Any? = node?.localValue(local) ?: local.defaultValue
}
