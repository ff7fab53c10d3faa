package G6

import app.names.FqName
import javaclass.ClassIdFactory

/** A Java class seen through reflection: the class [klass] itself. */
class ReflectJavaClass(@JvmField val klass: Class<*>) {
    /** The class's qualified name, outer classes separated by '.'. */
    fun fqName(): FqName = ClassIdFactory.classIdOf(klass).asSingleFqName()

    override fun equals(other: Any?): Boolean = other is ReflectJavaClass && other.klass == klass
    override fun hashCode(): Int = klass.hashCode()
    override fun toString(): String = javaClass.name + ": " + klass
}
