package deserialization

/**
 * What the declarations read from Kotlin metadata share: the deserialization components
 * ([while_]) and the name resolver ([final_]) that turns the metadata's name indexes into names.
 */
class DeserializationContext(@JvmField val while_: I3.DeserializationComponents, @JvmField val final_: V6.NameResolver)
