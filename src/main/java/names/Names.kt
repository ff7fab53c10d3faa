package names

import app.flags.NameResolver
import app.names.Key

/** Names read from Kotlin metadata. */
object Names {
    /** The name stored under [index] in [nameResolver]'s string table, as a declaration name. */
    @JvmStatic
    fun nameOf(nameResolver: NameResolver?, index: Int): Key = Key.guessByFirstCharacter(nameResolver!!.getName(index))
}
