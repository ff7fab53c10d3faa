package app.types

/** Holds one type until it is asked for; a copy holds the same type. */
class TypeHolder(private val held: Node) {
    fun type(): Node = held
}
