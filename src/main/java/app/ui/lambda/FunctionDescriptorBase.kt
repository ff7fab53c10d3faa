package app.ui.lambda

import app.dispatch2.InlineElement
import app.types.Node
import descriptors.DescriptorVisibility
import descriptors.ReceiverParameter
import symbols.SourceElement

/**
 * A function declaration whose signature is filled in by [initialize] after it is built (what the
 * descriptors call FunctionDescriptorImpl). [kind] is how it came to be (declared, fake override,
 * delegated, synthesized), [source] where it comes from.
 */
open class FunctionDescriptorBase(private val kind: Int, @JvmField val source: SourceElement) {
    @JvmField
    var extensionReceiverParameter: ReceiverParameter? = null

    @JvmField
    var dispatchReceiverParameter: ReceiverParameter? = null

    private var contextReceivers: List<ReceiverParameter> = emptyList()

    @JvmField
    var typeParameters: List<InlineElement> = emptyList()

    private var valueParameters: List<*> = emptyList<Any?>()

    @JvmField
    var returnType: Node? = null

    @JvmField
    var modality: Int = 0

    @JvmField
    var visibility: DescriptorVisibility? = null

    fun kind(): Int = kind

    fun contextReceiverParameters(): List<ReceiverParameter> = contextReceivers

    fun valueParameters(): List<*> = valueParameters

    /** Sets the signature of this function and returns it. */
    fun initialize(
        extensionReceiverParameter: ReceiverParameter?,
        dispatchReceiverParameter: ReceiverParameter?,
        contextReceiverParameters: List<ReceiverParameter>,
        typeParameters: List<InlineElement>,
        valueParameters: List<*>,
        returnType: Node,
        modality: Int,
        visibility: DescriptorVisibility
    ): FunctionDescriptorBase {
        this.extensionReceiverParameter = extensionReceiverParameter
        this.dispatchReceiverParameter = dispatchReceiverParameter
        this.contextReceivers = contextReceiverParameters
        this.typeParameters = typeParameters
        this.valueParameters = valueParameters
        this.returnType = returnType
        this.modality = modality
        this.visibility = visibility
        return this
    }
}
