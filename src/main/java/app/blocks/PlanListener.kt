package app.blocks

import androidx.lifecycle.MutableLiveData

/**
 * A plan list's state that BlockPlanSuspendLambda (kinds other than 0) fills: [queryPlans] gives
 * the plans or an error message; the error goes to [errorMsg], the plans with their count to
 * [planData].
 */
abstract class PlanListener {
    val errorMsg = MutableLiveData<String?>()
    val planData = MutableLiveData<Pair<Int, ArrayList<Any?>>>()

    abstract suspend fun queryPlans(): Pair<List<*>?, String?>
}
