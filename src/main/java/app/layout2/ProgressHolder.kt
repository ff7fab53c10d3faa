package app.layout2

/** A step [index] of a sequence whose current step is held by [state] (FunctionAdapter case 18). */
class ProgressHolder(@JvmField val index: Int, @JvmField val state: State) {
    /** The current step: read with [current], moved with [update]. */
    interface State {
        fun current(): Int

        fun update(value: Int)
    }
}
