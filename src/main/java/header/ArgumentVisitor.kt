/*
 * Routes each named annotation argument into the matching HeaderReader field. An Int, IntArray or
 * String argument of the wrong runtime type is ignored, but a non-array value for a string-array
 * argument sets that field to null.
 */
package header

/**
 * Copies the arguments of one header annotation into reader. mode 0: kotlin.Metadata; 1: the
 * serialized IR annotation; 2: a pre-1.0 header annotation.
 */
class ArgumentVisitor(@JvmField val reader: HeaderReader, @JvmField val mode: Int) {

    /**
     * A name not listed for the current mode is ignored, and a repeated name overwrites the
     * earlier value.
     */
    fun visit(name: String, value: Any?) {
        when (mode) {
            // An empty xs string is skipped, so extraString keeps any earlier value.
            0 -> when (name) {
                "k" -> if (value is Int) reader.kind = HeaderKind.byId(value)
                "mv" -> if (value is IntArray) reader.versionArray = value
                "d1" -> reader.data = strings(value)
                "d2" -> reader.strings = strings(value)
                "xs" -> if (value is String && value.isNotEmpty()) reader.extraString = value
                "xi" -> if (value is Int) reader.flags = value
            }
            // Mode 1 reads only b and drops every other name.
            1 -> if (name == "b") reader.packedStrings = strings(value)
            else -> when (name) {
                "version" -> if (value is IntArray) reader.versionArray = value
                "multifileClassName" -> if (value is String) reader.extraString = value
                "data", "filePartClassNames" -> reader.data = strings(value)
                "strings" -> reader.strings = strings(value)
            }
        }
    }

    /**
     * A null or non-array value gives null, and an element that is not a String, null included,
     * makes the cast throw.
     */
    private fun strings(value: Any?): Array<String>? =
        (value as? Array<*>)?.map { it as String }?.toTypedArray()
}
