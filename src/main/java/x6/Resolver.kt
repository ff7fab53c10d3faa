package x6

/** Turns a source into its value: a deferred source (a no-argument function) is run, anything else is the value itself. */
object Resolver {
    @JvmStatic
    fun resolve(source: Any?): Any? = if (source is Function0<*>) source.invoke() else source
}
