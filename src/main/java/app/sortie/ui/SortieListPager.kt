/*
 * Loads one page of sortie statistics for a date range, keyword and filter list by sending a query
 * through DroneApiRepository and wrapping the reply as a page result or an error. Page numbers
 * start at 1 and also serve as the keys for the neighbouring pages.
 */
package app.sortie.ui

import account.DroneApiRepository
import account.SortieStatsQuery
import app.coroutine.LoadParams
import app.coroutine.LoadResult
import app.coroutine.LoadResultError
import app.coroutine.LoadResultPage
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.model.UserSortieQueryParams

/**
 * 架次列表分页数据源，按页请求架次统计数据。
 */
class SortieListPager(
    private val startDate: String,
    private val endDate: String,
    private val keyword: String,
    private val filters: List<String>
) {
    private val state = SourceState(3, false)

    suspend fun loadPage(loadParams: LoadParams<Int?>): LoadResult<Int, UserSortieCount> {
        // A null key means the first load, which starts at page 1.
        val page = loadParams.key ?: 1
        return try {
            val (data, message) = DroneApiRepository.requestWithNetworkCheck(
                true,
                SortieStatsQuery(
                    UserSortieQueryParams(
                        filters,
                        startDate,
                        endDate,
                        page,
                        loadParams.loadSize,
                        keyword
                    ),
                    null,
                    1
                )
            )
            // A non-null message is reported as an error, whatever data came with it.
            if (message != null) {
                LoadResultError(Exception(message))
            } else {
                val list = (data as Page<*>).list
                // prevKey is page - 1 except on page 1, and nextKey is page + 1 until page equals
                // data.pages; an empty list sets both to null. Example: page 2 of 3 with items
                // gives keys 1 and 3, and page 3 of 3 gives 2 and null.
                LoadResultPage(
                    data = list as List<UserSortieCount>,
                    prevKey = if (page != 1 && (list == null || list.isNotEmpty())) page - 1 else null,
                    nextKey = if (page != data.pages && (list == null || list.isNotEmpty())) page + 1 else null,
                    itemsBefore = Int.MIN_VALUE,
                    itemsAfter = Int.MIN_VALUE
                )
            }
        } catch (e: Exception) {
            // Any exception, including a failed cast of data, becomes an error result instead of
            // propagating to the caller.
            LoadResultError(e)
        }
    }
}
