package reflect.arguments

import app.names.Key
import app.typing.ActionSink

/**
 * Takes the arguments of one loaded annotation (set, one per argument), then finish once all were
 * given: the annotation loader's argument visitor, the same receiver as ActionSink.
 */
typealias ArgumentVisitor = ActionSink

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
        visitor.set(Key.identifier(method.name), value)
    }
    visitor.finish()
}
