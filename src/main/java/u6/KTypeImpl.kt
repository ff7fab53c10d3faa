package u6

import app.annotations.AnnotationDescriptor
import app.blocks.ui.SwitchLambda2
import app.types.Node
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import reflect.runtime.ReflectAnnotationSource

/**
 * A type as kotlin.reflect hands it out (what kotlin-reflect calls KTypeImpl): the model type
 * [type] and, when it is known, the Java type it stands for, computed on first use by
 * [computeJavaType].
 */
class KTypeImpl(@JvmField val type: Node, private val computeJavaType: (() -> Type)?) : KType {

    /** The Java type, or null when it is not known. */
    val javaType: Type? by lazy(LazyThreadSafetyMode.PUBLICATION) { computeJavaType?.invoke() }

    override val arguments: List<KTypeProjection> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        SwitchLambda2(this, 24, computeJavaType).invoke() as List<KTypeProjection>
    }

    /** The class of the Java type (its raw class when parameterized); null when it is not known. */
    override val classifier: KClassifier?
        get() = when (val type = javaType) {
            is Class<*> -> type.kotlin
            is ParameterizedType -> (type.rawType as Class<*>).kotlin
            else -> null
        }

    override val isMarkedNullable: Boolean
        get() = type.isMarkedNullable()

    /** The annotations on the type that were read by reflection, as instances. */
    override val annotations: List<Annotation>
        get() = type.getAnnotations().mapNotNull { ((it as? AnnotationDescriptor)?.source as? ReflectAnnotationSource)?.annotation }

    override fun toString(): String = type.toString()
}
