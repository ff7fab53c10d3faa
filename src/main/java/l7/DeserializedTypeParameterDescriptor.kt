package l7

import deserialization.DeserializationContext

/**
 * A type parameter read from Kotlin metadata (kotlin-reflect's DeserializedTypeParameterDescriptor),
 * with the context ([context]) its annotations are loaded in.
 */
class DeserializedTypeParameterDescriptor(@JvmField val context: DeserializationContext)
