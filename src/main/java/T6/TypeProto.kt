package T6

/** A type as the Kotlin metadata writes it (kotlin-reflect's ProtoBuf.Type). */
class TypeProto
