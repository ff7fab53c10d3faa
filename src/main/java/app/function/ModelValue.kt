package app.function

import app.builtins.BuiltinNames
import app.names.Key
import app.names.QualifiedId
import constants.Wrapper
import model.value.EnumValue

/** How the arguments of Java's @Retention and @Target map onto Kotlin's. */
object ModelValue {
    /** Java's RetentionPolicy names and the Kotlin retention each stands for. */
    @JvmField
    val enumMappings: Map<String, AnnotationRetention> = mapOf(
        "RUNTIME" to AnnotationRetention.RUNTIME,
        "CLASS" to AnnotationRetention.BINARY,
        "SOURCE" to AnnotationRetention.SOURCE,
    )

    /** Java's ElementType names and the Kotlin targets each stands for. */
    private val targetMappings: Map<String, List<AnnotationTarget>> = mapOf(
        "PACKAGE" to emptyList(),
        "TYPE" to listOf(AnnotationTarget.CLASS, AnnotationTarget.FILE),
        "ANNOTATION_TYPE" to listOf(AnnotationTarget.ANNOTATION_CLASS),
        "TYPE_PARAMETER" to listOf(AnnotationTarget.TYPE_PARAMETER),
        "FIELD" to listOf(AnnotationTarget.FIELD),
        "LOCAL_VARIABLE" to listOf(AnnotationTarget.LOCAL_VARIABLE),
        "PARAMETER" to listOf(AnnotationTarget.VALUE_PARAMETER),
        "CONSTRUCTOR" to listOf(AnnotationTarget.CONSTRUCTOR),
        "METHOD" to listOf(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER),
        "TYPE_USE" to listOf(AnnotationTarget.TYPE),
    )

    /**
     * The Kotlin targets of a Java @Target's element types ([arguments]; entries that are not enum
     * constants, or that name no known element type, add none), as AnnotationTarget entries.
     */
    @JvmStatic
    fun toArrayValue(arguments: List<*>): List<Wrapper> {
        val targetClass = QualifiedId.topLevel(BuiltinNames.annotationTargetEnum)
        return arguments.filterIsInstance<EnumValue>()
            .flatMap { targetMappings[it.enumConstant.name].orEmpty() }
            .map { Wrapper(targetClass, Key.identifier(it.name)) }
    }
}
