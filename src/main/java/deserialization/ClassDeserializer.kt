package deserialization

import app.names.Expression2

/**
 * Deserializes classes of the [components] it was built with, once per class id: the first request
 * with class data builds the class through [factory]; later requests get the same result.
 */
class ClassDeserializer(@JvmField val components: Any?) {
    /** Builds a class from its id and class data; set by the components that know the format. */
    @JvmField var factory: ((Expression2, Any?) -> Any?)? = null
    private val classes = HashMap<Expression2, Any?>()

    fun deserializeClass(classId: Expression2, classData: Any?): Any? = synchronized(classes) {
        if (classes.containsKey(classId)) return classes[classId]
        val built = factory?.invoke(classId, classData)
        if (built != null) classes[classId] = built
        built
    }
}
