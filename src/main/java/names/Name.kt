package names

/** The name of a declaration. */
class Name(@JvmField val name: String) {
    override fun toString(): String = name
}
