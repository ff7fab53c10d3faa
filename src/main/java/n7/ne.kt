package n7

import deserialization.DeserializationContext

/**
 * Reads the types of a declaration from Kotlin metadata (what kotlin-reflect calls a type
 * deserializer): in the context [public_], with the name resolver [abstract_] of the metadata the
 * types come from.
 */
class ne(@JvmField val public_: DeserializationContext, @JvmField val abstract_: V6.NameResolver)
