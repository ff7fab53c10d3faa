/*
 * Holds the filter state, results and paging flow of a sortie statistics screen. Start and end
 * times live in Compose state and counts and errors in LiveData, while refresh reads the filters
 * to replace sortiePages with a new cached flow. expandedDetails joins expandedDays and
 * sortieDetails, so a change in either source recomputes the visible details.
 */
package app.blocks

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.task.BaseViewModel
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.model.UserSortieCountDetail
import data.ServiceConfig
import kotlinx.coroutines.flow.Flow
import session.UserSession
import java.text.SimpleDateFormat
import java.util.Locale

class SortieViewModel(
    val serviceConfig: ServiceConfig
) : BaseViewModel() {

    var userId: String? = null
    /**
     * Midnight of 2000-01-01 in the device's default time zone, as epoch milliseconds text; "0" if
     * parse returns null.
     */
    val defaultStartTime = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.US
    ).parse(
        "2000-01-01 00:00:00"
    )?.time?.toString() ?: "0"

    // 开始时间
    val startTimeFlow = mutableStateOf(defaultStartTime)

    // 结束时间
    val endTimeFlow = mutableStateOf("")

    val sortieListData: MutableLiveData<UserSortieCount> =
        MutableLiveData()

    // 分页数据流
    val sortiePages = mutableStateOf<Flow<PagingData<UserSortieCount>>?>(null)

    val loadingData = MutableLiveData<String?>()

    val errorData = MutableLiveData<String?>()

    /** The days (yyyy-MM-dd) whose sortie details were loaded, with whether each is expanded. */
    val expandedDays = MutableLiveData<Map<String, Boolean>>()

    /** The sortie details of each loaded day (yyyy-MM-dd). */
    val sortieDetails = MutableLiveData<Map<String, List<UserSortieCountDetail>>>()

    /**
     * The sortie details of the days that are expanded now (yyyy-MM-dd); a day is listed here
     * exactly while expandedDays holds it as true and its details are loaded.
     */
    val expandedDetails = MediatorLiveData<Map<String, List<UserSortieCountDetail>>>().apply {
        // Example: expandedDays {a=true, b=false, c=true} with details loaded for a and b yields
        // only {a=details of a}; c waits for its details.
        val update = Observer<Any?> {
            val details = sortieDetails.value.orEmpty()
            value = expandedDays.value.orEmpty()
                .filter { (day, expanded) -> expanded && details.containsKey(day) }
                .mapValues { (day, _) -> details.getValue(day) }
        }
        addSource(expandedDays, update)
        addSource(sortieDetails, update)
    }

    // 未指定用户时查询当前登录用户
    fun getSortieList(): List<String> {
        // With no userId, the current session user's id is sent as a one-item list; with a userId
        // set, the list is empty and the id goes separately to the paging query.
        return if (userId == null) {
            val userInfo = UserSession.userInfo
            listOf(userInfo?.userId.toString())
        } else {
            emptyList()
        }
    }

    fun getStartTimeText(): String {
        return startTimeFlow.value
    }

    companion object {
        @JvmStatic
        fun refresh(sortieViewModel: SortieViewModel) {
            val sortieList = sortieViewModel.getSortieList()
            val timeCondition = sortieViewModel.getStartTimeText()
            val endCondition = sortieViewModel.endTimeFlow.value
            val userId = sortieViewModel.userId
            // cachedIn ties the flow to viewModelScope, so collecting it again after recomposition
            // reuses the loaded pages instead of fetching them again.
            sortieViewModel.sortiePages.value = sortieViewModel.serviceConfig
                .getSortiePagingFlow(sortieList, timeCondition, endCondition, userId)
                .cachedIn(sortieViewModel.viewModelScope)
        }
    }
}
