package qualifiers

/** Qualifiers computed for some positions of a type, by index. */
class QualifierTable(@JvmField val byIndex: Map<Int, Qualifiers>)
