package account

import com.ixdenix.ags.model.GroupDetail
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.model.Page
import retrofit2.Response

/**
 * A team call, handed to DroneApiRepository.requestMessage / requestWithNetworkCheck; [kind]
 * picks it: 1 dissolves team [groupId] (its leader's "dismiss"), 5 reads its details, 6 leaves it
 * ("exit"). Only kind 5 has a body; the other replies carry none, so they pass under the same type.
 * [completion] is unused (always null).
 */
class SyncCoroutine(
    private val groupId: Long,
    private val completion: Any?,
    private val kind: Int
) : suspend () -> Response<GroupDetail> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<GroupDetail> = when (kind) {
        1 -> DroneApiRepository.service.dissolveGroup(groupId) as Response<GroupDetail>
        5 -> DroneApiRepository.service.getGroupDetail(groupId)
        else -> DroneApiRepository.service.leaveGroup(groupId) as Response<GroupDetail>
    }
}

/**
 * One page ([pageIndex], [size] members) of team [groupId]'s member list, handed to
 * DroneApiRepository.requestWithNetworkCheck. [completion] is unused (always null).
 */
class ContinueRequestCoroutine(
    private val groupId: Long,
    private val pageIndex: Int,
    private val size: Int,
    private val completion: Any?
) : suspend () -> Response<Page<Member>> {

    override suspend fun invoke(): Response<Page<Member>> =
        DroneApiRepository.service.continueRequest(groupId, size, pageIndex)
}
