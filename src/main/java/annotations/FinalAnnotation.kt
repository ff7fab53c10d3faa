/*
 * Annotation descriptor under the DEPRECATED name whose value arguments come from
 * DeprecatedAnnotationFactory, computed once on first read under the binding's storage manager;
 * c.components must be a ParamABBinding.
 */
package annotations

import app.block.DatabaseHandle
import x6.SpecialAnnotations
import app.javamodel.AnnotationEntry
import app.names.Key
import app.reflect.getValue
import app.storage.LazyValue
import resolve.java.ResolverComponents as ParamABBinding

class FinalAnnotation(annotation: AnnotationEntry?, c: DatabaseHandle) :
    AnnotationDescriptorBase(c, annotation, SpecialAnnotations.DEPRECATED) {
    override val allValueArguments: Map<Key, Any?> by LazyValue(
        (c.components as ParamABBinding).storageManager,
        DeprecatedAnnotationFactory,
        0
    )
}
