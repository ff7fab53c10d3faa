package account

internal class ServiceCallRunner(
    private val kind: Int,
    private val firstArg: Int,
    private val secondArg: Int,
) : suspend () -> retrofit2.Response<*>? {

    /** The form the paged lists create it in: page, page size, a completion left null, the kind. */
    constructor(page: Int, pageSize: Int, completion: Any?, kind: Int) : this(kind, page, pageSize)

    override suspend fun invoke(): retrofit2.Response<*>? = invokeSuspend() as retrofit2.Response<*>?

    /**
     * Selects the call by kind: 0 fetches sortie detail, 1 drone info, and any other value drone
     * params.
     */
    suspend fun invokeSuspend(): Any? = when (kind) {
        0 -> DroneApiRepository.service.fetchSortieDetail(
            firstArg,
            secondArg,
            null,
        )
        1 -> DroneApiRepository.service.fetchDroneInfo(
            firstArg,
            secondArg,
        )
        else -> DroneApiRepository.service.fetchDroneParams(
            firstArg,
            secondArg,
            null,
            null,
        )
    }
}

/**
 * The seven-argument form the block management list creates (page, page size, time range, the
 * fifth filter, search, a completion left null): the same block page request as BlockQuery.
 */
internal fun ServiceCallRunner(
    pageIndex: Int,
    pageSize: Int,
    startTime: Long?,
    endTime: Long?,
    filter: Int?,
    search: String?,
    completion: Any?,
): BlockQuery = BlockQuery(pageIndex, pageSize, startTime, endTime, filter, search, completion)
