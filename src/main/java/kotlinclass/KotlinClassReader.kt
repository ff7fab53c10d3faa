package kotlinclass

import header.HeaderKind
import runtime.KotlinClassFile

object KotlinClassReader {
    /** The Kotlin class file of [klass], or null when it carries no kotlin.Metadata (a plain Java class). */
    @JvmStatic
    fun read(klass: Class<*>): KotlinClassFile? {
        val metadata = klass.getAnnotation(Metadata::class.java) ?: return null
        val header = KotlinClassFile.Header(
            HeaderKind.byId(metadata.kind),
            metadata.metadataVersion,
            metadata.data1,
            metadata.data2,
            metadata.packageName.ifEmpty { null },
        )
        return KotlinClassFile(klass, header)
    }
}
