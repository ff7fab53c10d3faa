package account

import com.ixdenix.ags.repo.net.model.SquareBlock

/**
 * Passes the arguments straight to the service and returns its result untyped, so callers must
 * cast it.
 */
suspend fun queryBlocks(debug: String, pageSize: Long, pageIndex: Long): Any {
    return DroneApiRepository.service.queryBlocks(debug, pageSize, pageIndex)
}

suspend fun queryBlocksPaged(debug: String, pageSize: Long, pageIndex: Long): Any {
    return DroneApiRepository.service.queryBlocksPaged(debug, pageSize, pageIndex)
}

/**
 * The three arguments are packed into one SquareBlock request body instead of being sent
 * separately.
 */
suspend fun postSquareBlocks(debug: Array<Long>, pageSize: Long, pageIndex: Long): Any {
    return DroneApiRepository.service.postSquareBlock(SquareBlock(arrayOf(*debug), pageSize, pageIndex))
}

/**
 * The work plans of the blocks [ids] between [startTime] and [endTime] (ms), the request that
 * requestWithNetworkCheck runs when blocks are synced or a block's detail is opened.
 */
class ServiceCallCoroutine(
    private val ids: Array<Long>,
    private val startTime: Long,
    private val endTime: Long,
) : suspend () -> retrofit2.Response<List<com.ixdenix.ags.model.BlockPlan>>? {

    /** The form with a completion (left null) and the case number (2) of the merged request. */
    constructor(ids: Array<Long>, startTime: Long, endTime: Long, completion: Any?, kind: Int) :
        this(ids, startTime, endTime)

    override suspend fun invoke() =
        DroneApiRepository.service.postSquareBlock(SquareBlock(arrayOf(*ids), startTime, endTime))
}
