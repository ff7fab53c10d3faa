package app.ui.lambda

import app.annotations.Annotated
import app.annotations.Annotations
import symbols.SourceElement

/** A constructor of a class (what the descriptors call a ClassConstructorDescriptor). */
open class ClassConstructor(
    private val annotations: Annotations,
    kind: Int,
    source: SourceElement
) : FunctionDescriptorBase(kind, source), Annotated {
    override fun getAnnotations(): Annotations = annotations
}
