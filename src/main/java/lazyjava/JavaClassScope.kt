package lazyjava

import app.names.Key
import descriptors.PropertyNode
import symbols.ClassSymbol

/** The member scope of a Java class: its nested, generated and enum-entry names and its properties. */
interface JavaClassScope {
    val owner: ClassSymbol
    /** () -> Set<Key> */
    val nestedClassNames: Function0<*>
    /** () -> Set<Key> */
    val generatedClassNames: Function0<*>
    /** () -> Map<Key, javaclass.JavaFieldRef> */
    val enumFields: Function0<*>

    fun ownProperties(name: Key): List<PropertyNode>
    fun inheritedProperties(name: Key): List<PropertyNode>

    companion object {
        @JvmStatic
        fun ownProperties(scope: JavaClassScope, name: Key): List<PropertyNode> = scope.ownProperties(name)

        @JvmStatic
        fun inheritedProperties(scope: JavaClassScope, name: Key): List<PropertyNode> = scope.inheritedProperties(name)
    }
}
