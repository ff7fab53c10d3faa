package reflect.kotlintypes

import descriptors.TypeConstructor

/** A Kotlin type: its constructor (head) and arguments. */
interface KotlinType {
    fun constructor(): TypeConstructor

    /** The type's arguments, one per parameter of its constructor. */
    fun arguments(): List<TypeProjection>

    /** The annotations written on the type. */
    val annotations: Any?
}
