package app.layout

/** A test that is evaluated anew each time it is asked. */
interface Condition {
    fun isSatisfied(): Boolean
}
