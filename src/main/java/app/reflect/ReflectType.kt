package app.reflect

/**
 * A Kotlin type backed by a Java reflection type: [typeProvider] computes that java.lang.reflect.Type
 * (null when it is not known), and the type's argument queries read it.
 */
interface ReflectType {
    val typeProvider: (() -> Any?)?
}
