package builtins

/** The built-in (kotlin.*) classes known by declaration, with their fully qualified names. */
object BuiltinTypes {
    private val known = HashMap<Any, String>()

    @JvmStatic
    fun register(declaration: Any, fqName: String) {
        synchronized(known) { known[declaration] = fqName }
    }

    /** The name of [declaration] when it is a known built-in, else null. */
    @JvmStatic
    fun lookup(declaration: Any): String? = synchronized(known) { known[declaration] }
}
