package app.descriptors

import app.bridge2.ClassData

/**
 * Reads class data out of found class files. [components] holds the settings the reading runs
 * with; [reader] turns a found class (as the class finder returned it) into its ClassData, or null
 * when the class has no readable metadata.
 */
class DescriptorResolver(@JvmField val components: Components, private val reader: (Any) -> ClassData?) {
    /** The settings of the resolver. */
    class Components(@JvmField val configuration: Any?)

    fun readClassData(found: Any): ClassData? = reader(found)
}
