package annotations

import app.block.DatabaseHandle
import app.dispatch2.FunctionAdapter
import app.function.ManualAnnotation
import x6.SpecialAnnotations
import app.javamodel.AnnotationEntry
import app.names.Key
import app.reflect.getValue
import app.storage.LazyValue
import resolve.java.ResolverComponents as ParamABBinding

class ThrowsAnnotation(annotation: AnnotationEntry, c: DatabaseHandle) :
    AnnotationDescriptorBase(c, annotation, SpecialAnnotations.RETENTION), ManualAnnotation {
    /**
     * Value arguments are built once, on first read, by case 9 of FunctionAdapter under the binding's
     * storage manager.
     */
    override val allValueArguments: Map<Key, Any?> by LazyValue(
        (c.components as ParamABBinding).storageManager,
        FunctionAdapter(9, this),
        0
    )

    /** The annotation's first argument, which FunctionAdapter maps. */
    override val argument: Any?
        get() = sourceClass
}
