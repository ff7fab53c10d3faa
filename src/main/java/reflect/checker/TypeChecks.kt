package reflect.checker

import descriptors.TypeConstructor
import reflect.kotlintypes.KotlinType
import reflect.kotlintypes.TypeProjection

/** A type with a lower and an upper bound (a platform type from Java). */
interface FlexibleType : KotlinType

/** The type operations the signature enhancer uses on plain Kotlin types. */
object ClassicTypeContext {
    /** The head of [type], or null when [type] is not a Kotlin type. */
    fun typeConstructor(type: Any): TypeConstructor? = (type as? KotlinType)?.constructor()
}

/** [type] as a flexible type, or null when its bounds are the same type. */
fun flexibleTypeOf(type: Any): FlexibleType? = type as? FlexibleType

fun isStarProjection(argument: TypeProjection): Boolean = argument.isStarProjection

/** The type an argument projects; a star has its parameter's bound here. */
fun projectionType(argument: TypeProjection): KotlinType = argument.type
