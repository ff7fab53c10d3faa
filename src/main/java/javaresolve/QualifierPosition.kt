package javaresolve

/** Where a type stands when its qualifiers are read. */
enum class QualifierPosition {
    METHOD_RETURN_TYPE,
    VALUE_PARAMETER,
    FIELD,
    TYPE_USE,
    TYPE_PARAMETER_BOUNDS,
}
