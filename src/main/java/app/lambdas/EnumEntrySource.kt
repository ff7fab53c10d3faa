package app.lambdas

/** A table of enum entries by name (the entries of a deserialized enum class). */
interface EnumEntrySource {
    val entriesByName: Map<*, *>
}
