package app.blocks

import androidx.lifecycle.z_2

/**
 * A plan list's state that BlockPlanSuspendLambda (kinds other than 0) fills: [queryPlans] gives
 * the plans or an error message; the error goes to [errorMsg], the plans with their count to
 * [planData].
 */
abstract class PlanListener {
    val errorMsg = z_2<String?>()
    val planData = z_2<Pair<Int, ArrayList<Any?>>>()

    abstract suspend fun queryPlans(): Pair<List<*>?, String?>
}
