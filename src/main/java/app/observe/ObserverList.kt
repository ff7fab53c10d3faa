package app.observe

import app.functions.Transformer

/**
 * A navigator's view of its fragments: [pairs] are the pending back-stack operations (fragment tag
 * first), and [factory] makes the observer that follows a back-stack entry through the lifecycle of
 * its fragment's view.
 */
interface ObserverList {
    val pairs: List<Pair<Any?, Any?>>?
    val factory: Transformer
}
