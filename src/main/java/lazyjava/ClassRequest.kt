package lazyjava

import app.names.Key
import javaclass.LoadedJavaClass

/** A request for class [name] of a package, with the Java class when the caller already has it. */
class ClassRequest(@JvmField val name: Key, @JvmField val javaClass: LoadedJavaClass? = null) {
    override fun equals(other: Any?): Boolean = other is ClassRequest && other.name == name
    override fun hashCode(): Int = name.hashCode()
}
