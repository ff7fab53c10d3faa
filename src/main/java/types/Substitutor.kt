package types

import app.types.Node
import app.types.PlanListener
import app.types.RecalcTask
import descriptors.TypeConstructor

/**
 * Puts the arguments of a type in place of the type parameters of its constructor (what the
 * descriptors call a TypeSubstitutor): a use of parameter i becomes the type of argument i.
 */
class Substitutor private constructor(private val arguments: Map<TypeConstructor, PlanListener>) {

    /**
     * [type] with its substitution applied: a use of a mapped type parameter becomes the argument's
     * type (nullable when the use is), any other type is returned as it is.
     */
    fun substitute(type: Node): Node {
        val argument = arguments[type.getConstructor()] ?: return type
        val replaced = argument.type()
        if (type.isMarkedNullable()) {
            val unwrapped = replaced.builder()
            if (unwrapped is RecalcTask) return unwrapped.makeNullableAsSpecified(true)
        }
        return replaced
    }

    companion object {
        /** The substitution that [type]'s arguments make for the parameters of its constructor. */
        @JvmStatic
        fun create(type: Node): Substitutor {
            val parameters = type.getConstructor().parameters
            val arguments = type.getArguments()
            val map = HashMap<TypeConstructor, PlanListener>()
            for (i in 0 until minOf(parameters.size, arguments.size)) {
                map[parameters[i].owner().getConstructor()] = arguments[i]
            }
            return Substitutor(map)
        }
    }
}
