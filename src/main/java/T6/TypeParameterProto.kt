package T6

/** A type parameter as the Kotlin metadata writes it (what kotlin-reflect calls ProtoBuf.TypeParameter). */
class M_2
