package deserialization

import app.names.Expression2
import reflect.arguments.ArgumentVisitor
import reflect.runtime.ReflectAnnotationSource

/** Loads annotations of compiled classes into descriptors. */
interface AnnotationLoader {
    /**
     * Starts loading the annotation of class [classId] found at [source]; the loaded annotation is
     * added to [result] once its arguments were visited. Null when the annotation is skipped.
     */
    fun loadAnnotation(classId: Expression2, source: ReflectAnnotationSource, result: MutableList<Any?>): ArgumentVisitor?
}
