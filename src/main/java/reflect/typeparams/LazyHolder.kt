package reflect.typeparams

import reflect.context.LazyResolverContext

/**
 * Resolves the type parameters of one Java declaration ([owner]): each parameter's position is
 * [typeParameterIndices] plus [indexOffset], the parameters of enclosing declarations.
 */
interface LazyHolder {
    val typeParameterIndices: Map<*, *>
    val context: LazyResolverContext
    val owner: Any?
    val indexOffset: Int
}
