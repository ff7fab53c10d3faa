package reflect.names

import app.names.Key

/** Names the compiler gives declarations that have none in the source. */
object SpecialNames {
    /** The JVM name of every constructor. */
    @JvmField
    val CONSTRUCTOR_NAME: Key = Key.special("<init>")
}
