package reflect.java

import app.names.FqName
import app.names.Key

/**
 * Built-in Kotlin properties that Java classes implement as methods of another name (size(),
 * length(), keySet(), ...), by the property's full name, with the JVM getter name.
 */
object BuiltinMethodNames {
    @JvmField
    val namesByFqName: Map<FqName, Key> = linkedMapOf(
        FqName("kotlin.Enum.name") to Key.identifier("name"),
        FqName("kotlin.Enum.ordinal") to Key.identifier("ordinal"),
        FqName("kotlin.collections.Collection.size") to Key.identifier("size"),
        FqName("kotlin.collections.Map.size") to Key.identifier("size"),
        FqName("kotlin.CharSequence.length") to Key.identifier("length"),
        FqName("kotlin.collections.Map.keys") to Key.identifier("keySet"),
        FqName("kotlin.collections.Map.values") to Key.identifier("values"),
        FqName("kotlin.collections.Map.entries") to Key.identifier("entrySet"),
    )
}
