package app.bridge2

/**
 * What a Resolver finds for a class id: the class's metadata (name resolver and proto class)
 * together with where it came from.
 */
class ClassData(@JvmField val nameResolver: Any?, @JvmField val classProto: Any?, @JvmField val source: Any?) {
    override fun toString(): String = "ClassData(nameResolver=$nameResolver, classProto=$classProto, source=$source)"
}
