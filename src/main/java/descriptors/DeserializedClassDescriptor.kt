package descriptors

/** A class read from Kotlin metadata: its proto [classProto] and the [context] it is read in. */
interface DeserializedClassDescriptor {
    val classProto: ClassProto

    val context: Context

    /** The head of the class's type: its supertypes. */
    val typeConstructor: TypeConstructor

    /** The name resolver of the class's metadata (an app.flags.NameResolver), made when first read. */
    val resolver: Lazy<*>

    /** The class's metadata: [enumEntryList] holds its enum entries (an enum class's only). */
    interface ClassProto {
        val enumEntryList: List<*>

        /** The functions the class declares, by their [Function.name] index in the string table. */
        val functionList: List<Function>

        /** The properties the class declares, by their [Property.signature] index in the string table. */
        val propertyList: List<Property>
    }

    interface Function {
        val name: Int
    }

    interface Property {
        val signature: Int
    }

    /** The string table the metadata's names are read with ([nameResolver]) and the shared [components]. */
    interface Context {
        val nameResolver: Any?
        val components: Any?
    }
}
