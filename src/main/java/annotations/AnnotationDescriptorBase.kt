/*
 * Builds a descriptor for an annotation read from a Java annotation entry. The constructor fixes
 * the qualified name, resolves a source element through the binding's source resolver, and takes
 * the first element of the entry's type as sourceClass. The type is computed lazily under the
 * storage manager, and allValueArguments here is always the empty holder, which subclasses
 * override.
 */
package annotations

import app.block.DatabaseHandle
import app.collections.CollectionUtils
import app.collections.EmptyHolder
import app.annotations.AnnotationDescriptor
import app.dispatch2.Environment2
import app.javamodel.AnnotationEntry
import app.names.FqName
import app.names.Key
import app.owners.AnnotationOwner
import app.reflect.getValue
import app.sources.SourceResolver
import app.storage.LazyValue
import app.types.SimpleType
import resolve.java.ResolverComponents as ParamABBinding
import app.ui.lambda.FragmentActionLambda
import model.annotation.Argument as AnnotationClass

open class AnnotationDescriptorBase(
    c: DatabaseHandle,
    annotation: AnnotationEntry?,
    fqName: FqName
) : AnnotationDescriptor, AnnotationOwner {
    final override val fqName: FqName

    final override val source: Environment2

    val sourceClass: AnnotationClass?

    init {
        this.fqName = fqName
        // c.components must be a ParamABBinding, or the cast throws during construction.
        val binding2 = c.components as ParamABBinding
        // With a null annotation, source falls back to NO_SOURCE and sourceClass to null.
        this.source = if (annotation != null) (binding2.sourceResolver as SourceResolver).resolveSource(
            annotation
        ) else Environment2.NO_SOURCE
        this.sourceClass = if (annotation != null) CollectionUtils.firstOrNull(annotation.entryType) as AnnotationClass? else null
    }

    /**
     * Computed once, on first read, by case 3 of FragmentActionLambda.
     */
    final override val type: SimpleType by LazyValue(
        (c.components as ParamABBinding).storageManager,
        FragmentActionLambda(c, 3, this),
        0
    )

    @Suppress("UNCHECKED_CAST")
    override val allValueArguments: Map<Key, Any?>
        get() = EmptyHolder as Map<Key, Any?>
}
