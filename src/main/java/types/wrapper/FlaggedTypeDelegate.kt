/*
 * Wraps a TypeWrapper and answers from the delegate, with two exceptions: isDefinitelyNotNullable
 * returns the flag fixed at construction, and refineType post-processes the delegate's result.
 * That result goes through ReflectionHelpers.substituteProjection together with the type
 * constructor's declaration, which is passed as null when it is not an InlineElement.
 */
package types.wrapper

import app.annotations.Annotations
import app.dispatch2.InlineElement
import app.nav.ReflectionHelpers
import app.types.Node
import app.types.PlanListener
import app.types.TypeWrapper

/**
 * Forwards every query to [delegate], except the definitely-not-null flag,
 * which this wrapper keeps itself.
 */
class FlaggedTypeDelegate(
    private val delegate: TypeWrapper,
    private val definitelyNotNull: Boolean
) : TypeWrapper() {

    override fun isNullable(): Boolean = delegate.isNullable()

    override fun getProjection(index: Int, topLevelType: Node): Node {
        return delegate.getProjection(index, topLevelType)
    }
    override fun isDefinitelyNotNullable(): Boolean = definitelyNotNull
    override fun isIntersection(): Boolean = delegate.isIntersection()
    override fun refineAnnotations(annotations: Annotations): Annotations = delegate.refineAnnotations(annotations)

    override fun refineType(type: Node): PlanListener? {
        // A null at either step returns null at once, so substitution is skipped when the delegate
        // gives nothing.
        val delegateRefined = delegate.refineType(type) ?: return null
        val definitelyNotNullRefined = ReflectionHelpers.substituteProjection(
                delegateRefined, type.getConstructor().declaration() as? InlineElement) ?: return null
        return definitelyNotNullRefined
    }
}
