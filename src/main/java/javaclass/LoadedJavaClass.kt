package javaclass

import app.names.FqName

/** A Java class loaded by reflection. */
class LoadedJavaClass(@JvmField val klass: Class<*>) {
    /** The dotted name of the class (outer classes separated by '.'). */
    fun qualifiedName(): FqName = ClassIdFactory.classIdOf(klass).asSingleFqName()

    override fun equals(other: Any?): Boolean = other is LoadedJavaClass && other.klass == klass
    override fun hashCode(): Int = klass.hashCode()
    override fun toString(): String = javaClass.name + ": " + klass
}
