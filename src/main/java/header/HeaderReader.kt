package header

import app.names.Expression2
import app.names.FqName
import app.names.Key

/** The parts of a Kotlin class header read from a class's annotations, before they are checked. */
class HeaderReader {
    @JvmField var versionArray: IntArray? = null
    @JvmField var extraString: String? = null
    @JvmField var flags: Int = 0
    @JvmField var data: Array<String>? = null
    @JvmField var strings: Array<String>? = null
    @JvmField var incompatibleData: Array<String>? = null
    @JvmField var kind: HeaderKind? = null
    /** The serialized IR strings (of the alternate annotation). */
    @JvmField var packedStrings: Array<String>? = null

    companion object {
        /** Set by the kotlin.ignore.old.metadata system property: the pre-1.0 header annotations are then skipped. */
        @JvmField
        val ignoreLegacy: Boolean = System.getProperty("kotlin.ignore.old.metadata") == "true"

        /** The pre-1.0 header annotations and the kind each stands for. */
        @JvmField
        val kindsById: Map<Expression2, HeaderKind> = linkedMapOf(
            legacy("KotlinClass") to HeaderKind.CLASS,
            legacy("KotlinFileFacade") to HeaderKind.FILE_FACADE,
            legacy("KotlinMultifileClass") to HeaderKind.MULTIFILE_CLASS,
            legacy("KotlinMultifileClassPart") to HeaderKind.MULTIFILE_CLASS_PART,
            legacy("KotlinSyntheticClass") to HeaderKind.SYNTHETIC_CLASS
        )

        private fun legacy(name: String) = Expression2(FqName("kotlin.jvm.internal"), Key.identifier(name))
    }
}
