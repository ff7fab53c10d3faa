package types

import app.dispatch2.InlineElement
import app.types.Node
import app.types.PlanListener
import app.types.TypeWrapper

/**
 * Substitutes the type parameters [types] with the arguments [projections] at the same index;
 * [approximateContravariant] says whether contravariant captured types are approximated.
 */
class TypeProjectionsWrapper(
    @JvmField val types: Array<InlineElement>,
    @JvmField val projections: Array<PlanListener>,
    private val approximateContravariant: Boolean
) : TypeWrapper() {
    override fun isDefinitelyNotNullable(): Boolean = approximateContravariant

    override fun isIntersection(): Boolean = projections.isEmpty()

    override fun refineType(type: Node): PlanListener? {
        val parameter = type.getConstructor().descriptor() as? InlineElement ?: return null
        val index = types.indexOf(parameter)
        return if (index >= 0 && index < projections.size) projections[index] else null
    }
}
