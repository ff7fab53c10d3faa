package app.function

/** A Java @Target annotation read as a Kotlin one: [argument] is its first (value) argument. */
interface ManualAnnotation2 {
    val argument: Any?
}
