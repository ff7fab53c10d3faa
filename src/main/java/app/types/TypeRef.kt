package app.types

import wrappers.Value

/** The class a class-literal argument names, as it was written ([literal]: the class and its array nesting). */
class TypeRef(val literal: Value) {
    /** The literal, under the name ThunkLambda kind 11 reads it. */
    val value: Value get() = literal
}
