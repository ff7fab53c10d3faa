package app.function

/** A Java @Retention annotation read as a Kotlin one: [argument] is its first (value) argument. */
interface ManualAnnotation {
    val argument: Any?
}
