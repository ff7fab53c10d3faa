package semantics

/** The keys of a semantics node's actions that the accessibility bridge compares. */
enum class SemanticActions {
    SET_TEXT,
    CUSTOM_ACTIONS,
}
