package account

import com.ixdenix.ags.repo.net.model.DroneParam

/** Body of ApiService.deleteBlocks: the remote block ids, comma separated. */
class DeleteBlock(val blockIds: String)

/** Reply of ApiService.createDroneRecord: the cloud record id of the drone. */
class DroneRecord(val id: Long)

/** Reply of ApiService.getDroneParam: the parameters stored for a drone. */
class DroneParamResult(val droneId: Long, val params: List<DroneParam>?)

/** Reply of ApiService.getSortieDetail. */
class SortieDetail(
    val sortieId: Long,
    val droneId: String?,
    val createTime: Long,
    val userName: String?,
    val sprayRange: Float,
    val area: Float,
    val duration: Long
)
