package reflect.arguments

import app.names.Key

/** Takes the arguments of one loaded annotation, then [visitEnd] once all were given. */
interface ArgumentVisitor {
    fun visit(name: Key?, value: Any?)

    fun visitEnd()
}

/**
 * Hands every argument of [annotation] (one per method of its [annotationType]) to [visitor] under
 * the method's name, then ends the visit.
 */
fun processArguments(visitor: ArgumentVisitor, annotation: Annotation, annotationType: Class<*>) {
    for (method in annotationType.declaredMethods) {
        val value = try {
            method.invoke(annotation)
        } catch (e: IllegalAccessException) {
            continue
        } ?: continue
        visitor.visit(Key.identifier(method.name), value)
    }
    visitor.visitEnd()
}
