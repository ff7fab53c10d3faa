package account

import com.ixdenix.ags.model.DroneDevice
import com.ixdenix.ags.model.Page
import retrofit2.Response

/**
 * One page of the account's drones (getDroneList/v2), the request that requestWithNetworkCheck
 * runs for the paged drone list; completion is left null and kind 0 is the only form created.
 */
class SharedBlockPageRequest(
    private val pageIndex: Int,
    private val pageSize: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend () -> Response<Page<DroneDevice>>? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<Page<DroneDevice>>? =
        DroneApiRepository.service.fetchDroneInfo(pageIndex, pageSize) as Response<Page<DroneDevice>>?
}
