/*
 * Kind 0 syncs a vehicle's params with the server. It uploads and deletes each dirty local entry,
 * then clears the vehicle's entries for the current user. It inserts the server's params as clean
 * entries and rereads the store into the result ref. Any other kind saves one name and value on
 * the server and puts the returned id in savedId. Results come back only through the refs, so kind
 * 0 needs result, and other kinds need savedId and paramName, or the !! throws.
 */
package account

import app.block.ParamEntry
import com.ixdenix.ags.repo.net.model.DroneParam
import kotlin.jvm.internal.Ref
import session.UserSession

internal class SyncDroneParams(
    private val kind: Int,
    private val vehicleId: Int,
    private val paramName: String?,
    private val paramValue: String?,
    private val result: Ref.ObjectRef<Any?>?,
    private val savedId: Ref.LongRef?,
) {
    suspend fun invokeSuspend() {
        when (kind) {
            0 -> {
                // With no signed-in user this falls back to 0, while the insert loop below throws
                // instead.
                val userId = UserSession.userInfo?.userId ?: 0L
                val mapped = mutableListOf<DroneParam>()
                // Upload locally edited params, then drop them from the local store
                for (entry in app.block.AppDatabaseHolder.findParamsByGroup(vehicleId)) {
                    if (entry.dirty) {
                        DroneApiRepository.createDroneRecord(
                            entry.vehicleId,
                            entry.paramName,
                            entry.paramValue,
                        )
                        app.block.AppDatabaseHolder.db.paramDao().deleteById(entry.id)
                    }
                }
                app.block.AppDatabaseHolder.db.paramDao().deleteByVehicle(vehicleId, userId)
                // Store the server's params locally as clean entries
                for (param in DroneApiRepository.service.syncParams(vehicleId).toMutableList()) {
                    val entry = ParamEntry(0L, vehicleId, param.paramName, param.param!!)
                    entry.userId = UserSession.userInfo?.userId!!
                    entry.dirty = false
                    entry.paramId = param.paramId
                    app.block.AppDatabaseHolder.db.paramDao().insert(entry)
                }
                // The store is read again, so the result holds what was saved, and a paramId of 0
                // falls back to remoteId.
                for (entry in app.block.AppDatabaseHolder.findParamsByGroup(vehicleId)) {
                    mapped.add(
                        DroneParam(
                            entry.vehicleId,
                            entry.paramName,
                            entry.paramValue,
                            entry.dirty,
                            entry.paramId.takeIf { it != 0L } ?: entry.remoteId,
                            entry.remoteId,
                        ),
                    )
                }
                result!!.element = mapped
            }
            else -> {
                val entity = DroneParam(vehicleId, paramName!!, paramValue)
                savedId!!.element = DroneApiRepository.service.saveParam(entity)
            }
        }
    }
}
