package app.state3

/**
 * What ThunkLambda kind 7 looks up: the annotations of [key] through [binding] (its target holds the
 * loader's components, its value the name resolver).
 */
class StateLookup(@JvmField val key: Any?, @JvmField val binding: Binding) {
    class Binding(@JvmField val target: Any?, @JvmField val value: Any?)
}
