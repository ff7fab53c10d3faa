package app.layout2

/** A step [index] of a sequence whose current step is held by [state] (FunctionAdapter case 18). */
class ProgressHolder(@JvmField val index: Int, @JvmField val state: State) {
    /** The current step: read with [current], moved with [update]. */
    interface State {
        fun current(): Int

        fun update(value: Int)
    }

    /** Shows how far this step has got (ContinuationDispatch kind 8 hands it each value). */
    lateinit var progressView: ProgressView

    /** A view that shows a progress value. */
    fun interface ProgressView {
        fun setProgress(progress: Float)
    }
}
