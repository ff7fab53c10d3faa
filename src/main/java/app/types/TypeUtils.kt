package app.types

import wrappers.Value

/** Helpers of class-literal values (ThunkLambda kind 11). */
object TypeUtils {
    /** The class literal [value] as a type reference. */
    @JvmStatic
    fun wrap(value: Value): TypeRef = TypeRef(value)
}
