package deserialization

/** Reads function contracts from metadata; the default reads none. */
enum class ContractDefaults {
    INSTANCE
}
