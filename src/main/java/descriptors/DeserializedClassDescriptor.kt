package descriptors

/** A class read from Kotlin metadata: its proto [classProto] and the [context] it is read in. */
interface DeserializedClassDescriptor {
    val classProto: ClassProto

    val context: Context

    /** The class's metadata: [enumEntryList] holds its enum entries (an enum class's only). */
    interface ClassProto {
        val enumEntryList: List<*>
    }

    /** The string table the metadata's names are read with ([nameResolver]) and the shared [components]. */
    interface Context {
        val nameResolver: Any?
        val components: Any?
    }
}
