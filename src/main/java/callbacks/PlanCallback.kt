package callbacks

import app.dispatch.DispatchLambda

/**
 * The callback startPlanAsync runs once the plan is stored: it runs [DispatchLambda]'s [kind]
 * (16: WorkParamFragment starts the stored plan's work) with the stored flag.
 */
class PlanCallback(receiver: Any?, kind: Int, argument: Any?) : (Boolean) -> Unit {
    private val target = DispatchLambda(receiver, kind, argument)

    override fun invoke(saved: Boolean) {
        target.invoke(saved)
    }
}
