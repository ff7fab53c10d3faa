package account

import com.ixdenix.ags.model.UserSortieQueryParams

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
