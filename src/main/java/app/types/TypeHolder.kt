package app.types

/** Holds one type until it is asked for; a copy holds the same type. */
class TypeHolder(private val held: Node) {
    fun type(): Node = held

    /** The held type, under the name ThunkLambda kind 10 asks for it. */
    fun types(): Node = held
}
