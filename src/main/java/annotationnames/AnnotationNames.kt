package annotationnames

import app.names.FqName

/** Names of the annotations that carry Kotlin metadata on compiled classes. */
object AnnotationNames {
    /** kotlin.Metadata, the class header. */
    @JvmField
    val headerName = FqName("kotlin.Metadata")

    /** The serialized IR of inline functions, stored beside the header. */
    @JvmField
    val alternateName = FqName("kotlin.jvm.internal.SerializedIr")
}
