package account

import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.SortieItem

internal class ServiceFetchCall(
    private val key: String,
    private val type: Int,
    private val count: Int,
    private val timestamp: Long?,
) : suspend () -> retrofit2.Response<Page<SortieItem>>? {

    /** The form the paged drone flights list creates it in: the four values, a completion left null. */
    constructor(key: String, type: Int, count: Int, timestamp: Long?, completion: Any?) :
        this(key, type, count, timestamp)

    override suspend fun invoke(): retrofit2.Response<Page<SortieItem>>? =
        invokeSuspend() as retrofit2.Response<Page<SortieItem>>?

    /**
     * Only key, type, count and timestamp are sent; the other filters are always null.
     */
    suspend fun invokeSuspend(): Any? = DroneApiRepository.service.fetchRecords(
        key,
        type,
        count,
        null,
        timestamp,
        null,
        null,
        null,
    )
}
