package layout

/** A node that holds the values provided to it for node locals. */
interface LocalHolder {
    /** The value provided for [local], or null when none is. */
    fun localValue(local: NodeLocal): Any?
}
