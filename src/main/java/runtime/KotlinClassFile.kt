package runtime

import header.HeaderKind

/** A compiled Kotlin class ([klass]) and the header read from its kotlin.Metadata annotation. */
class KotlinClassFile(@JvmField val klass: Class<*>, @JvmField val header: Header) {
    class Header(
        @JvmField val kind: HeaderKind,
        @JvmField val metadataVersion: IntArray,
        @JvmField val data: Array<String>,
        @JvmField val strings: Array<String>,
        @JvmField val packageName: String?,
    )

    override fun toString(): String = javaClass.name + ": " + klass
}
