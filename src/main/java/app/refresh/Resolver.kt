package app.refresh

/** Looks a key up; the result type depends on the resolver. */
interface Resolver {
    fun resolve(key: Any?): Any?
}
