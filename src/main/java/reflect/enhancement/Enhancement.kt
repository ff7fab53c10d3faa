package reflect.enhancement

import reflect.context.LazyResolverContext
import reflect.kotlintypes.KotlinType

/** Enhances Java signatures with nullability and mutability read from annotations. */
interface SignatureEnhancer {
    /** Raw Java types (List instead of List<T>) keep their arguments unenhanced. */
    val skipRawTypes: Boolean
    val context: LazyResolverContext
}

/**
 * A type with the qualifiers that apply to it and the type parameter it stands for; [type] is
 * null for a star projection.
 */
class TypeAndQualifiers(
    val type: KotlinType?,
    val qualifiers: Any?,
    val typeParameter: Any?,
)
