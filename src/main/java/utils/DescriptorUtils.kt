package utils

import app.names.FqName
import reflect.context.LazyResolverContext
import reflect.lazy.JavaMethodDescriptor

/** The full name of [descriptor]. */
fun fqNameOf(descriptor: JavaMethodDescriptor): FqName = descriptor.fqName

/**
 * [context] for a declaration annotated with [annotations]: the same components and type
 * parameters, with the default qualifiers those annotations add.
 */
fun withAnnotations(context: LazyResolverContext, annotations: Any?): LazyResolverContext =
    LazyResolverContext(
        context.components,
        context.typeParameterResolver,
        context.components.qualifierResolver.extractDefaultQualifiers(context.defaultQualifiers, annotations),
    )
