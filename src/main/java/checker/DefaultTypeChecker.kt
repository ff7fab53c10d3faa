package checker

/** The type checker the deserialization components use unless they are given another. */
enum class DefaultTypeChecker : TypeChecker {
    INSTANCE
}
