package data

import androidx.paging.PagingData
import com.ixdenix.ags.model.UserSortieCount
import kotlinx.coroutines.flow.Flow

/** Where the sortie screens get their paged sortie counts from. */
interface ServiceConfig {
    /**
     * The sortie counts of [userIds] between [startTime] and [endTime] (milliseconds as text, an
     * empty end meaning no bound), of one drone when [droneId] is set, page by page.
     */
    fun getSortiePagingFlow(
        userIds: List<String>,
        startTime: String,
        endTime: String,
        droneId: String?
    ): Flow<PagingData<UserSortieCount>>
}
