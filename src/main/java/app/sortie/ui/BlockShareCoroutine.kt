/*
 * Pages shared DroneDevice items, imported as BlockInfo, through SharedBlockPageRequest, and also
 * publishes each error-free result to liveData.
 */
package app.sortie.ui

import account.DroneApiRepository
import account.SharedBlockPageRequest
import androidx.lifecycle.MutableLiveData
import app.blocks.PagedViewModel
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.DroneDevice as BlockInfo

class BlockShareCoroutine : PagedViewModel<BlockInfo>() {
    val liveData = MutableLiveData<Any?>()

    override suspend fun fetchPage(pageIndex: Int, pageSize: Int):
            Pair<Page<BlockInfo>?, String?> {

        return DroneApiRepository.requestWithNetworkCheck(
            true,
            SharedBlockPageRequest(
                pageIndex,
                pageSize,
                null,
                0
            )
        ).also {
            // Only results without an error are posted, so a failed request leaves the previous
            // value. An error-free null page still sets the value to null.
            if (it.second == null) {
                liveData.value = it.first
            }
        }
    }
}
