package app.lambdas

import paging.HintHolder
import paging.ViewportHint

/**
 * Several small lambdas in one class, told apart by index; captured is the value the lambda
 * closes over and owner the object it was made for (null when there is none).
 * 17: hint update for HintState.modify: the captured hint becomes the latest of both ends.
 */
class IndexedLambda(@JvmField val owner: Any?, @JvmField val index: Int, @JvmField val captured: Any?) : (Any?, Any?) -> Unit {

    constructor(index: Int, captured: Any?) : this(null, index, captured)

    override fun invoke(first: Any?, second: Any?) {
        when (index) {
            17 -> {
                val hint = captured as ViewportHint
                (first as HintHolder).value = hint
                (second as HintHolder).value = hint
            }
            else -> throw IllegalStateException("no two-argument lambda with index $index")
        }
    }
}
