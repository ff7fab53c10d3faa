package V6

/**
 * Resolves the name indexes of Kotlin metadata (kotlin-reflect's NameResolver) against the string
 * table of the class it was read from.
 */
interface NameResolver
