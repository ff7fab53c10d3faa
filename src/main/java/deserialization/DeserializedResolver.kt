package deserialization

import runtime.KotlinClassFile

/** Reads class data from Kotlin class files and deserializes classes from it. */
interface DeserializedResolver {
    /** What deserialization reads: the [configuration] (with the metadata version) and the [classDeserializer]. */
    interface Components {
        val configuration: Any?
        val classDeserializer: Any?
    }

    fun components(): Components

    /** The class data of [file], or null when its metadata cannot be read. */
    fun readClassData(file: KotlinClassFile): Any?
}
