package types

import app.annotations.Annotations
import app.types.BuiltOptions
import app.types.DelegatingType
import app.types.PlanListener
import app.types.RecalcTask
import app.types.VersionRequirementBuilder

/** Copies of types with other attributes or arguments. */
object Annotations2 {
    /** [attributes] with [annotations] in place of their annotations. */
    @JvmStatic
    fun create(attributes: BuiltOptions, annotations: Annotations): BuiltOptions =
        attributes.replaceAnnotations(annotations)

    /**
     * [type] with [arguments]; [annotations] replace the type's annotations unless bit 2 of [mask]
     * says to keep the type's attributes.
     */
    @JvmStatic
    fun replaceArguments(type: RecalcTask, arguments: List<PlanListener>, annotations: Annotations?, mask: Int): RecalcTask {
        val attributes =
            if (mask and 2 != 0 || annotations == null) type.getAttributes()
            else type.getAttributes().replaceAnnotations(annotations)
        if (arguments == type.getArguments() && attributes === type.getAttributes()) return type
        return ArgumentsReplaced(type, arguments, attributes)
    }

    /**
     * [type] carrying over what [origin] adds beyond its own type; this type model has no
     * enhanced types, so that is [type] itself.
     */
    @JvmStatic
    fun merge(type: VersionRequirementBuilder, origin: VersionRequirementBuilder): VersionRequirementBuilder = type

    private class ArgumentsReplaced(
        override val delegate: RecalcTask,
        private val arguments: List<PlanListener>,
        private val attributes: BuiltOptions
    ) : DelegatingType() {
        override fun getArguments(): List<PlanListener> = arguments

        override fun getAttributes(): BuiltOptions = attributes

        override fun replaceDelegate(delegate: RecalcTask): DelegatingType =
            ArgumentsReplaced(delegate, arguments, attributes)

        override fun replaceAttributes(newAttributes: BuiltOptions): RecalcTask =
            if (newAttributes === attributes) this else ArgumentsReplaced(delegate, arguments, newAttributes)
    }
}
