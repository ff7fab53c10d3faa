package reflect.runtime

import app.dispatch2.Environment2

/** The source element of an annotation read by reflection. */
class ReflectAnnotationSource(val annotation: Annotation) : Environment2

/** A compiled Kotlin class read through Java reflection. */
interface ReflectKotlinClass {
    val klass: Class<*>
}
