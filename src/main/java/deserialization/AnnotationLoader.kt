package deserialization

import app.dispatch2.Environment2
import app.names.Expression2
import app.names.Key
import reflect.arguments.ArgumentVisitor

/** Loads annotations of compiled classes into descriptors. */
interface AnnotationLoader {
    /**
     * Starts loading the annotation of class [classId] found at [source]; the loaded annotation is
     * added to [result] once its arguments were visited. Null when the annotation is skipped.
     */
    fun loadAnnotation(classId: Expression2, source: Environment2, result: MutableList<Any?>): ArgumentVisitor?

    /**
     * True for the class [classId] of an implicit container of a repeatable annotation: its
     * annotations are read as the repeated annotations it holds, never as one of its own.
     */
    fun isSkipped(classId: Expression2): Boolean

    /** The argument [name] of a loaded annotation given as a plain value (number, string...). */
    fun createEntry(name: Key, value: Any?): Any?
}
