package u6

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A computation about [type] picked by [kind]; kind 0 gives the type arguments of its Java type,
 * those of the outer classes of a nested parameterized type included (none when the Java type is
 * not parameterized).
 */
class TypeArgumentsLambda(private val type: KTypeImpl, private val kind: Int) : () -> List<Type> {
    override fun invoke(): List<Type> = when (kind) {
        0 -> {
            val javaType = type.javaType!!
            when {
                javaType !is ParameterizedType -> emptyList()
                javaType.ownerType == null -> javaType.actualTypeArguments.toList()
                else -> generateSequence(javaType) { it.ownerType as? ParameterizedType }
                    .flatMap { it.actualTypeArguments.asSequence() }
                    .toList()
            }
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
