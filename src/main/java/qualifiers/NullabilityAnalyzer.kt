package qualifiers

import javaresolve.QualifierPosition

/** Reads nullability of types at [position]. */
class NullabilityAnalyzer(@JvmField val position: QualifierPosition)
