package account

internal class ServiceFetchCall(
    private val key: String,
    private val type: Int,
    private val count: Int,
    private val timestamp: Long?,
) {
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
