package account

import retrofit2.Response

/**
 * Removes member [userId] from team [groupId] (the member detail screen), the request execute
 * runs; completion is left null.
 */
class GroupMemberCoroutine(
    private val groupId: Long,
    private val userId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Response<*>? {

    override suspend fun invoke(): Response<*>? {
        App.service.removeGroupMember(groupId, userId)
        return Response.success(Unit)
    }
}
