package common

import device.tools.DispatchLambda

/**
 * Observes a step popup's LiveData: each new value goes to branch [kind] of [DispatchLambda] with
 * [popup] as its captured state (27: StepOnePopup's remote-controller keys).
 */
class StepObserver(kind: Int, popup: Any?) : (Any?) -> Unit {
    private val target = DispatchLambda(kind, popup)

    override fun invoke(data: Any?) {
        target.invoke(data)
    }
}
