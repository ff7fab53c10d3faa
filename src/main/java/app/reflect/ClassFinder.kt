package app.reflect

import app.names.Expression2
import metadata.MetadataVersion

/** Finds the compiled class of a class id, or null when the class path has none. */
interface ClassFinder {
    /** The class loader classes are looked up in (by binary name). */
    val classLoader: ClassLoader
    fun findKotlinClass(classId: Expression2, metadataVersion: MetadataVersion): Any?
}
