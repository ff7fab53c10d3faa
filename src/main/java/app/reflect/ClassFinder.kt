package app.reflect

import app.names.Expression2
import metadata.MetadataVersion

/** Finds the compiled class of a class id, or null when the class path has none. */
interface ClassFinder {
    fun findKotlinClass(classId: Expression2, metadataVersion: MetadataVersion): Any?
}
