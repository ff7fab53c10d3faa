package reflect.context

/**
 * What the lazy Java resolution of one scope shares: the [components], the resolver of the type
 * parameters in scope and the default nullability qualifiers there.
 */
class LazyResolverContext(
    val components: Components,
    val typeParameterResolver: Any?,
    val defaultQualifiers: Any?,
) {
    interface Components {
        val qualifierResolver: QualifierResolver
    }

    interface QualifierResolver {
        /** The qualifiers [annotations] add to [qualifiers] (nullability defaults and the like). */
        fun extractDefaultQualifiers(qualifiers: Any?, annotations: Any?): Any?
    }
}
