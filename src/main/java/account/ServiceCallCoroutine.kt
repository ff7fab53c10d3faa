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
