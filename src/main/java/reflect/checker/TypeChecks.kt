package reflect.checker

import descriptors.TypeConstructor
import reflect.kotlintypes.KotlinType
import reflect.kotlintypes.TypeProjection

/** A type with a lower and an upper bound (a platform type from Java). */
typealias FlexibleType = types.ClassBuilder

/** The type operations the signature enhancer uses on plain Kotlin types. */
object ClassicTypeContext {
    /** The head of [type], or null when [type] is not a Kotlin type. */
    fun typeConstructor(type: Any): TypeConstructor? = (type as? KotlinType)?.getConstructor()
}

/** [type] as a flexible type, or null when its bounds are the same type. */
fun flexibleTypeOf(type: Any): FlexibleType? = (type as? KotlinType)?.builder() as? FlexibleType

fun isStarProjection(argument: TypeProjection): Boolean = argument.isStar()

/** The type an argument projects; a star has its parameter's bound here. */
fun projectionType(argument: TypeProjection): KotlinType = argument.type()
