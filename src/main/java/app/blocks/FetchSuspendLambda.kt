/*
 * Runs one of four drone API requests, chosen by number, for a PlanViewModel2 and posts the
 * outcome to that view model's LiveData. Every request goes through
 * DroneApiRepository.requestWithNetworkCheck, which returns a triple: the first value is the
 * result and the second is an error string. FetchSuspendLambda fixes the number up front, so a
 * coroutine launcher can run it as a plain suspend block.
 */
package app.blocks

import account.ApiContinuation
import account.DroneApiRepository
import account.ServiceCallCoroutine2
import com.ixdenix.ags.model.DroneDetail
import com.ixdenix.ags.model.FlyHistoryStatic

/**
 * Each variant issues one network-checked request and routes an error string to errorLiveData,
 * otherwise the result to a state for that variant.
 */
internal suspend fun fetchSuspend(variant: Int, owner: PlanViewModel2) {
    // Variant 0 loads the drone detail and variant 2 the flight statistics since owner.startTime.
    // Variants 1 and 3 use ServiceCallCoroutine2 with codes 5 and 6. Any number other than 0 to 2
    // falls to the last branch, so 7 behaves like 3.
    when (variant) {
        0 -> {
            val triple =
                DroneApiRepository.requestWithNetworkCheck(
                    true,
                    { DroneApiRepository.apiService.getDroneDetail(owner.query) }
                )
            // These casts are checked at run time, so a result of another type throws
            // ClassCastException.
            val detail = triple.first as DroneDetail?
            val error = triple.second as String?
            if (error != null) {
                // An error string takes precedence, and any result that came with it is not
                // posted.
                owner.errorLiveData.postValue(error)
            } else if (detail != null) {
                // If both the result and the error are null, nothing is posted.
                owner.loadedState.postValue(detail)
            }
        }

        1 -> {
            val triple =
                DroneApiRepository.requestWithNetworkCheck(
                    true,
                    ServiceCallCoroutine2(5, null, owner.query)
                )
            val detail = triple.first as List<*>?
            val error = triple.second as String?
            if (error != null) {
                owner.errorLiveData.postValue(error)
            } else if (detail != null) {
                owner.pendingState.postValue(detail)
            }
        }

        2 -> {
            val triple =
                DroneApiRepository.requestWithNetworkCheck(
                    true,
                    ApiContinuation(owner.query, owner.startTime, null, 0)
                )
            val detail = triple.first as FlyHistoryStatic?
            val error = triple.second as String?
            if (error != null) {
                owner.errorLiveData.postValue(error)
            } else {
                // Here the result is posted to errorState with a non-null assertion instead of a
                // null check.
                owner.errorState.postValue(detail!!)
            }
        }

        else -> {
            val triple = DroneApiRepository.requestWithNetworkCheck(
                true,
                ServiceCallCoroutine2(6, null, owner.query)
            )
            val list = triple.first as List<*>?
            val error = triple.second as String?
            if (error != null) {
                owner.errorLiveData.postValue(error)
            } else if (list != null) {
                owner.lastState.postValue(list)
            }
        }
    }
}

/**
 * The coroutine body PlanViewModel2.refresh launches for one [kind] (0-3) of [fetchSuspend]; the
 * completion is left null, the scope unused.
 */
class FetchSuspendLambda(
    private val owner: PlanViewModel2,
    completion: Any?,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Each call starts a fresh request, because nothing from an earlier invocation is kept.
        fetchSuspend(kind, owner)
    }
}
