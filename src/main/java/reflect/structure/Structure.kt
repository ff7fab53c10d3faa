package reflect.structure

import app.names.Key
import java.lang.reflect.Member

/** A Java type that names a class or a type parameter ([classifier]). */
interface ReflectJavaClassifierType {
    val classifier: Any?
}

/** A method of a Java class read through reflection. */
interface ReflectJavaMethod {
    fun member(): Member

    fun name(): Key

    fun valueParameters(): List<Parameter>

    interface Parameter {
        val type: Any?
    }
}

/** The JVM descriptor of [klass]: "I" for int, "[J" for long[], "Ljava/lang/String;" for String. */
fun descriptorOf(klass: Class<*>): String {
    if (klass.isPrimitive) {
        return when (klass) {
            java.lang.Boolean.TYPE -> "Z"
            java.lang.Character.TYPE -> "C"
            java.lang.Byte.TYPE -> "B"
            java.lang.Short.TYPE -> "S"
            java.lang.Integer.TYPE -> "I"
            java.lang.Float.TYPE -> "F"
            java.lang.Long.TYPE -> "J"
            java.lang.Double.TYPE -> "D"
            else -> "V"
        }
    }
    if (klass.isArray) return "[" + descriptorOf(klass.componentType)
    return "L" + klass.name.replace('.', '/') + ";"
}
