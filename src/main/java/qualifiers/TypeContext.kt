package qualifiers

/** The type being analysed (an app.types.SimpleType), or null. */
class TypeContext(@JvmField val type: Any?)
