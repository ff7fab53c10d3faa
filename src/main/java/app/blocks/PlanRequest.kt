package app.blocks

import androidx.lifecycle.MutableLiveData
import com.ixdenix.ags.model.Plan

/**
 * A plan handed on for its routes to be deleted (the route-delete screen's confirm button):
 * [submit] publishes it to the observers, from any thread.
 */
class PlanRequest : MutableLiveData<Plan>() {
    fun submit(plan: Plan?) {
        postValue(plan)
    }
}
