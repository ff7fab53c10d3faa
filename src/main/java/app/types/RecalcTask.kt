package app.types

/** A simple (not flexible) type of the type model: a [Node] with its type attributes. */
abstract class RecalcTask : Node() {
    abstract fun getAttributes(): BuiltOptions
}
