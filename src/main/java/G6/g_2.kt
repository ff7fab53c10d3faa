package G6

import app.names.FqName
import javaclass.ClassIdFactory

/** A Java class seen through reflection: the class [if_] itself. */
class g_2(@JvmField val if_: Class<*>) {
    /** The class's qualified name, outer classes separated by '.'. */
    fun new_(): FqName = ClassIdFactory.classIdOf(if_).asSingleFqName()

    override fun equals(other: Any?): Boolean = other is g_2 && other.if_ == if_
    override fun hashCode(): Int = if_.hashCode()
    override fun toString(): String = javaClass.name + ": " + if_
}
