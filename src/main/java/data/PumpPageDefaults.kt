package data

import account.App
import account.DroneApiRepository
import androidx.paging.PagingData
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.model.UserSortieQueryParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The cloud's sortie counts, one day a row, as the flight management screen pages them (kind 3,
 * the only kind): pages of [PAGE_SIZE] are requested one after the other, and each page set
 * emitted holds every row loaded so far.
 */
class PumpPageDefaults(val kind: Int) : ServiceConfig {

    override fun getSortiePagingFlow(
        userIds: List<String>,
        startTime: String,
        endTime: String,
        droneId: String?
    ): Flow<PagingData<UserSortieCount>> = flow {
        val loaded = ArrayList<UserSortieCount>()
        var page = 1
        while (true) {
            val params = UserSortieQueryParams(userIds, startTime, endTime, page, PAGE_SIZE, droneId)
            val (data, message) = DroneApiRepository.requestWithNetworkCheck(true) {
                retrofit2.Response.success(App.service.getUserSortieCountByDay(params))
            }
            // A failed page ends the paging with what was loaded before it.
            if (message != null || data == null) break
            loaded.addAll(data.list)
            emit(PagingData.from(loaded))
            // An empty page or the server's last page stops the paging.
            if (data.list.isEmpty() || page >= data.pages) break
            page++
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
