package checker

/** Decides subtyping and equality of types for the deserialized declarations. */
interface TypeChecker
