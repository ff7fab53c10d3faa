/*
 * Loads the sortie count for a SortieViewModel's current filters and then rebuilds its paging
 * flow. The Transformer entry starts the suspend body with the continuation it is handed, so it
 * returns either the body's result or the suspended marker.
 */
package app.blocks

import com.ixdenix.ags.model.UserSortieQueryParams
import account.App
import account.DroneApiRepository
import app.functions.Transformer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class SortieCountContinuation(
    private val contin: SortieViewModel,
    private val kind: Int
) : Transformer {

    /** The form the flight management screen creates it in: view model, a completion left null, kind. */
    constructor(contin: SortieViewModel, completion: Any?, kind: Int) : this(contin, kind)

    /** Run by launchInScope, which passes the continuation. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { invoke() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    suspend operator fun invoke() {
        val uid = contin.getSortieList()
        val token = contin.getStartTimeText()
        // Only kind 0 applies the end time filter; other kinds send an empty end time.
        val cdl = when (kind) {
            0 -> contin.endTimeFlow.value
            else -> ""
        }

        val param = UserSortieQueryParams(
            uid,
            token,
            cdl,
            1,
            10,
            contin.userId
        )
        val (count, msg) = DroneApiRepository.requestWithNetworkCheck(true) {
            retrofit2.Response.success(App.service.getUserSortieCount(param))
        }
        // On failure the message goes to errorData and otherwise the count is posted; the paging
        // flow is rebuilt in both cases.
        if (msg != null) {
            contin.errorData.postValue(msg)
        } else {
            contin.sortieListData.postValue(count!!)
        }
        SortieViewModel.refresh(contin)
    }
}
