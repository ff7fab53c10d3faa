package account

import retrofit2.Response

/**
 * A block call by the block's server id, handed to DroneApiRepository.requestMessage; [kind] 3
 * (the block screens' delete after the "599" prompt) deletes the block on the server even when
 * work data refers to it. The reply carries no body, so a finished call answers an empty success.
 * [completion] is unused (always null).
 */
class BlockIdRequest(
    private val blockId: Long,
    private val completion: Any?,
    private val kind: Int
) : suspend () -> Response<*>? {

    override suspend fun invoke(): Response<*>? {
        App.service.forceDeleteBlock(blockId)
        return Response.success(Unit)
    }
}
