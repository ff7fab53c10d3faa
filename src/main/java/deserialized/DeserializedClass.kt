package deserialized

import resolution.ResolverContext
import symbols.ClassSymbol

/** A class read from Kotlin metadata. */
interface DeserializedClass : ClassSymbol {
    val context: ResolverContext

    /** The annotations of enum entry [entry] (its metadata), read when first asked for. */
    fun enumEntryAnnotations(entry: Any?): List<Any?>
}
