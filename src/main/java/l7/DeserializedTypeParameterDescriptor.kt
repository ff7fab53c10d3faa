package l7

import deserialization.DeserializationContext

/**
 * A type parameter read from Kotlin metadata (what kotlin-reflect calls a deserialized type
 * parameter descriptor), with the context ([if_]) its annotations are loaded in.
 */
class t_2(@JvmField val if_: DeserializationContext)
