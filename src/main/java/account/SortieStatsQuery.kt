package account

import com.ixdenix.ags.model.UserSortieQueryParams
import retrofit2.Response

/**
 * queryType 0 is per-day sortie info, 1 is paged per-day counts, and any other value is the
 * overall count.
 */
suspend fun querySortieStats(params: UserSortieQueryParams, queryType: Int): Any {
    val api = App.service
    return when (queryType) {
        0 -> api.getSortieInfoByDay(params)
        1 -> api.getUserSortieCountByDay(params)
        else -> api.getUserSortieCount(params)
    }
}

/**
 * querySortieStats as a request job in the form the paged lists create it (params, a completion
 * left null, queryType), for DroneApiRepository.requestWithNetworkCheck.
 */
class SortieStatsQuery(
    private val params: UserSortieQueryParams,
    completion: Any?,
    private val queryType: Int,
) : suspend () -> Response<Any?>? {
    override suspend fun invoke(): Response<Any?>? = Response.success(querySortieStats(params, queryType))
}
