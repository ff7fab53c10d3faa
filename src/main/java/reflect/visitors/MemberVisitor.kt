package reflect.visitors

import app.names.Expression2
import app.names.Key
import deserialization.AnnotationLoader
import reflect.arguments.ArgumentVisitor
import reflect.runtime.ReflectAnnotationSource
import reflect.signatures.MemberSignature

/**
 * Collects the annotations of a class's members into [memberAnnotations], keyed by member
 * signature (parameters by the method's signature with "@index"), through [loader].
 */
class MemberVisitor(
    val loader: AnnotationLoader,
    val memberAnnotations: HashMap<Any?, Any?>,
    val propertyConstants: HashMap<Any?, Any?>,
) {
    /** Starts the method [name] with the JVM descriptor [desc]. */
    fun visitMethod(name: Key, desc: String): MethodVisitor =
        MethodVisitor(this, MemberSignature(name.asString() + desc))

    /** The annotations of one method; [visitEnd] stores them when there are any. */
    class MethodVisitor(val owner: MemberVisitor, val signature: MemberSignature) {
        val annotations = ArrayList<Any?>()

        fun visitParameterAnnotation(index: Int, classId: Expression2, source: ReflectAnnotationSource): ArgumentVisitor? {
            val parameter = MemberSignature(signature.signature + "@" + index)
            @Suppress("UNCHECKED_CAST")
            val result = owner.memberAnnotations.getOrPut(parameter) { ArrayList<Any?>() } as MutableList<Any?>
            return owner.loader.loadAnnotation(classId, source, result)
        }

        fun visitEnd() {
            if (annotations.isNotEmpty()) owner.memberAnnotations[signature] = annotations
        }
    }
}
