/*
 * Presents an element's Java annotations as AnnotationDescriptors, converting each one on demand.
 * iterator and findAnnotation both go through the memoized annotations function for the owner's
 * own annotations. Both also consult AnnotationMapper for names the owner may not carry. isEmpty
 * and iterator both add the ALWAYS_MAPPED entry, so the collection can be non-empty even when the
 * owner has no annotations.
 */
package resolve.java

import annotations.AnnotationMapper
import annotations.mapAnnotation
import app.block.DatabaseHandle
import app.collections.ArrayExt
import app.collections.CollectionUtils
import app.names.FqName
import resolve.java.ResolverComponents as ParamABBinding
import x6.SpecialAnnotations
import app.annotations.AnnotationDescriptor
import app.annotations.Annotations
import device.tools.DispatchLambda
import iteration.IteratorAdapter
import javamodel.JavaAnnotation
import model.annotation.Element
import sequences.views.FilteringSequence
import sequences.views.ItemSequence
import sequences.views.SequenceMode
import sequences.views.SequenceUtils
import storage.Computable
import storage.StorageManager

class LazyAnnotations(
    val c: DatabaseHandle,
    val annotationOwner: Element,
    val fromJava: Boolean
) : Annotations {
    /**
     * The iterator and findAnnotation share this mapping, so both see the same descriptor for a
     * given JavaAnnotation.
     */
    val annotations: Computable<JavaAnnotation, AnnotationDescriptor?>

    init {
        // The storage manager memoizes descriptors, so each JavaAnnotation is mapped at most once
        // and repeated lookups reuse the result. Case 16 gives an AnnotationDescriptor or null.
        annotations = ((c.components as ParamABBinding).storageManager as StorageManager).memoize(DispatchLambda(16, this)) as Computable<JavaAnnotation, AnnotationDescriptor?>
    }

    /**
     * Empty only when the owner has no annotations of its own and the ALWAYS_MAPPED entry that
     * iterator appends maps to null.
     */
    override fun isEmpty(): Boolean {
        // This calls AnnotationMapper directly instead of reading the memoized results, so each
        // isEmpty call repeats that mapping.
        return annotationOwner.annotations.isEmpty() &&
            AnnotationMapper.mapAnnotation(SpecialAnnotations.ALWAYS_MAPPED, annotationOwner, c) == null
    }

    override fun iterator(): MutableIterator<AnnotationDescriptor> {
        // Joins two sequences: first the owner's annotations mapped through annotations, in their
        // own order, then the single ALWAYS_MAPPED result, so that entry always comes last.
        return IteratorAdapter(
            FilteringSequence(
                SequenceUtils.flatten(
                    ArrayExt.asSequence(
                        arrayOf<ItemSequence<AnnotationDescriptor?>>(
                            SequenceUtils.map(CollectionUtils.asSequence(annotationOwner.annotations), annotations),
                            ArrayExt.asSequence(
                                arrayOf(
                                    AnnotationMapper.mapAnnotation(
                                        SpecialAnnotations.ALWAYS_MAPPED,
                                        annotationOwner, c
                                    )
                                )
                            )
                        )
                    )
                ), false, SequenceMode.INSTANCE
            )
        )
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // resolve looks the name up among the owner's annotations. A null here, or a null
        // descriptor below, falls through to the mapper.
        val javaAnnotation: JavaAnnotation? = annotationOwner.resolve(fqName)
        if (javaAnnotation != null) {
            val annotationDescriptor: AnnotationDescriptor? = annotations.invoke(javaAnnotation)
            if (annotationDescriptor != null) {
                return annotationDescriptor
            }
        }
        // Fallback: a name the owner does not carry can still get a descriptor if AnnotationMapper
        // maps it for this owner.
        return AnnotationMapper.mapAnnotation(fqName, annotationOwner, c)
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return super.hasAnnotation(fqName)
    }
}
