package app.function

import app.names.Key

/** Names of the arguments the Kotlin forms of Java's @Retention and @Target take. */
object ModelValue2 {
    /** The argument of kotlin.annotation.Retention. */
    @JvmField
    val enumArgumentName: Key = Key.identifier("value")

    /** The argument of kotlin.annotation.Target. */
    @JvmField
    val arrayArgumentName: Key = Key.identifier("allowedTargets")
}
