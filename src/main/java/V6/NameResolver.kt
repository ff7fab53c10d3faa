package V6

/**
 * Resolves the name indexes of Kotlin metadata (what kotlin-reflect calls a NameResolver) against
 * the string table of the class it was read from.
 */
interface ba
