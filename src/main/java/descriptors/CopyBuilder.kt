/*
 * Declares a chainable way to derive a function descriptor from an existing one. The set calls
 * take replacement values for parts of the descriptor, and the calls without arguments switch copy
 * options. build ends the chain by returning the FunctionDescriptor.
 */
package descriptors

import app.annotations.Annotations
import app.dispatch2.FunctionDescriptor
import declarations.ReceiverDeclaration
import names.Name
import reflect.kotlintypes.KotlinType

/** Builds a changed copy of a function: each setter changes one part and returns the builder. */
interface CopyBuilder {
    /**
     * Kind and modality are passed as plain Int codes rather than enum values.
     */
    fun setKind(kind: Int): CopyBuilder
    fun setModality(modality: Int): CopyBuilder
    fun setAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder
    fun setType(type: KotlinType): CopyBuilder
    fun setOwner(owner: ClassDescriptor): CopyBuilder
    fun setName(name: Name): CopyBuilder
    fun setVisibility(visibility: DescriptorVisibility): CopyBuilder
    fun setParameters(list: List<*>): CopyBuilder
    fun setReceiver(receiver: ReceiverDeclaration): CopyBuilder
    fun keepSource(): CopyBuilder
    fun dropOriginal(): CopyBuilder
    fun markHidden(): CopyBuilder
    fun markSynthetic(): CopyBuilder
    fun keepOverrides(): CopyBuilder
    fun changeSignature(): CopyBuilder
    fun hideForSupercalls(): CopyBuilder
    /**
     * Call last, after the chained setters and options.
     */
    fun build(): FunctionDescriptor
}
