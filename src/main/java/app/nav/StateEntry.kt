package app.nav

/** A value waiting for [owner]'s action, which takes the entry and its [value] (FunctionAdapter case 6). */
class StateEntry(@JvmField val owner: Owner, @JvmField var value: Any?) {
    interface Owner {
        val action: Any?
    }
}
