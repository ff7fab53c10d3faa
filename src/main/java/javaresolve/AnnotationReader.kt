package javaresolve

import app.names.FqName
import typeinfo.TypeElement

object AnnotationReader {
    /** The annotation of class [fqName] on [element], or null. */
    @JvmStatic
    fun findAnnotation(element: TypeElement, fqName: FqName): Any? = element.findAnnotation(fqName)

    /**
     * The enum entry names an annotation's arguments name (e.g. the targets of @Target): from a Java
     * annotation, every enum constant among its values; [onlyFirst] keeps the first argument only.
     */
    @JvmStatic
    fun argumentNames(annotation: Any, onlyFirst: Boolean): List<String> {
        val a = annotation as? Annotation ?: return emptyList()
        val names = ArrayList<String>()
        for (method in a.annotationClass.java.declaredMethods) {
            if (method.parameterCount != 0) continue
            val value = try { method.invoke(a) } catch (e: Exception) { null }
            when (value) {
                is Enum<*> -> names.add(value.name)
                is Array<*> -> value.forEach { if (it is Enum<*>) names.add(it.name) }
            }
            if (onlyFirst) break
        }
        return names
    }

    /** Hands visitor each argument of annotation (one call per method of annotationClass). */
    @JvmStatic
    fun read(visitor: header.ArgumentVisitor, annotation: Annotation, annotationClass: Class<*>) {
        for (method in annotationClass.declaredMethods) {
            if (method.parameterCount != 0) continue
            val value = try {
                method.invoke(annotation)
            } catch (e: IllegalAccessException) {
                continue
            }
            visitor.visit(method.name, value)
        }
    }
}
