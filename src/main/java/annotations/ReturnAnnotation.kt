package annotations

import app.block.DatabaseHandle
import app.dispatch2.FunctionAdapter
import app.function.ManualAnnotation2
import x6.SpecialAnnotations
import app.javamodel.AnnotationEntry
import app.names.Key
import app.reflect.getValue
import app.storage.LazyValue
import resolve.java.ResolverComponents as ParamABBinding

class ReturnAnnotation(annotation: AnnotationEntry, c: DatabaseHandle) :
    AnnotationDescriptorBase(c, annotation, SpecialAnnotations.TARGET), ManualAnnotation2 {
    /**
     * Built lazily on first read by case 10 of FunctionAdapter; c.components must be a ParamABBinding or
     * construction throws.
     */
    override val allValueArguments: Map<Key, Any?> by LazyValue(
        (c.components as ParamABBinding).storageManager,
        FunctionAdapter(10, this),
        0
    )

    /** The annotation's first argument, which FunctionAdapter maps. */
    override val argument: Any?
        get() = sourceClass
}
