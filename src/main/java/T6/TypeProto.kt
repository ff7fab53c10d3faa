package T6

/** A type as the Kotlin metadata writes it (what kotlin-reflect calls ProtoBuf.Type). */
class n_2
