package header

import metadata.MetadataVersion

/** The checked Kotlin header of a compiled class. */
class ClassHeader(
    @JvmField val kind: HeaderKind,
    @JvmField val metadataVersion: MetadataVersion,
    @JvmField val data: Array<String>?,
    @JvmField val incompatibleData: Array<String>?,
    @JvmField val strings: Array<String>?,
    @JvmField val extraString: String?,
    @JvmField val extraInt: Int
)
