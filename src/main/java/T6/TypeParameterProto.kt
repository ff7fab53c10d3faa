package T6

/** A type parameter as the Kotlin metadata writes it (kotlin-reflect's ProtoBuf.TypeParameter). */
class TypeParameterProto
