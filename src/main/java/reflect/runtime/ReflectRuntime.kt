package reflect.runtime

/** The source element of an annotation read by reflection. */
class ReflectAnnotationSource(val annotation: Annotation)

/** A compiled Kotlin class read through Java reflection. */
interface ReflectKotlinClass {
    val klass: Class<*>
}
