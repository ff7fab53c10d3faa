package descriptorutil

import app.names.Expression2
import symbols.ClassSymbol

object DescriptorLookup {
    /** The class id of [owner], or null for a local class. */
    @JvmStatic
    fun classIdOf(owner: ClassSymbol): Expression2? = owner.classId
}
