package types

/** The table of types a class's metadata refers to by index. */
class TypeTable(@JvmField val types: List<*>)
