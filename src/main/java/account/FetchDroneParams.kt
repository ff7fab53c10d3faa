/*
 * Reads the stored param for the drone id and copies its fields into a new DroneParam, which it
 * places in the shared ref.
 */
package account

import com.ixdenix.ags.repo.net.model.DroneParam
import kotlin.jvm.internal.Ref

internal class FetchDroneParams(
    private val droneId: Long,
    private val resultRef: Ref.ObjectRef<DroneParam>,
) {
    suspend fun invokeSuspend() {
        // The !! throws when nothing is stored for this id.
        val local = app.block.AppDatabaseHolder.findParam(droneId)!!
        resultRef.element = DroneParam(
            local.vehicleId,
            local.paramName,
            local.paramValue,
            local.dirty,
            local.paramId,
            local.remoteId,
        )
    }
}
