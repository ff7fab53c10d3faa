package G4

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import u6.KTypeImpl

/**
 * A computation about argument [index] of [type] picked by [kind]; kind 7 gives the argument's
 * Java type: the component type of an array, Any for a plain class, and for a parameterized type
 * its argument ([parameterizedTypes]), a wildcard by its lower bound or else its first upper bound.
 */
class TypeArgumentComputation(
    private val type: KTypeImpl,
    private val index: Int,
    private val parameterizedTypes: Lazy<List<Type>>,
    private val kind: Int
) : () -> Type {
    override fun invoke(): Type = when (kind) {
        7 -> when (val javaType = type.javaType) {
            is Class<*> -> if (javaType.isArray) javaType.componentType else Any::class.java
            is GenericArrayType -> {
                if (index != 0) throw B7.KotlinReflectionInternalError("Array type has been queried for a non-0th argument: $type")
                javaType.genericComponentType
            }
            is ParameterizedType -> {
                val argument = parameterizedTypes.value[index]
                if (argument !is WildcardType) argument
                else argument.lowerBounds.firstOrNull() ?: argument.upperBounds.first()
            }
            else -> throw B7.KotlinReflectionInternalError("Non-generic type has been queried for arguments: $type")
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
