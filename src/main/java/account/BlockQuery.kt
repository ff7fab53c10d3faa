package account

import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.Page
import retrofit2.Response

/**
 * One page of the account's blocks (oper/blocks/v2) with the optional time range, region and
 * search text, the request that requestWithNetworkCheck runs for the block list screens.
 */
class BlockQuery(
    private val pageIndex: Int,
    private val size: Int,
    private val startTime: Long?,
    private val endTime: Long?,
    private val region: Int?,
    private val search: String?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend () -> Response<Page<Block>>? {

    override suspend fun invoke(): Response<Page<Block>>? =
        Response.success(App.service.getBlocks(pageIndex, size, startTime, endTime, region, search))
}
