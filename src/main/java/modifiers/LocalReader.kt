package modifiers

/** Reads the value a modifier local provides for [key] at this node. */
interface LocalReader {
    fun read(key: Any?): Any?
}
