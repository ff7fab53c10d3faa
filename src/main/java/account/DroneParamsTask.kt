/*
 * Saves a new name and value for a stored parameter only when its row is local; a non-local row
 * sets msgResult.element to the network error string instead, and a missing row changes nothing.
 */
package account

import android.util.Log
import app.block.AppDatabaseHolder
import com.ixdenix.ags.R
import kotlin.jvm.internal.Ref

private suspend fun droneParamsTask(
    paramId: Long,
    paramName: String,
    paramValue: String,
    msgResult: Ref.ObjectRef<Any>
) {
    val param = AppDatabaseHolder.findParam(paramId)
    param?.run {
        if (isLocal) {
            Log.v("alex", "updateDroneParam: $this")
            AppDatabaseHolder.updateRecord(id, paramName, paramValue, isLocal, false, false)
        } else {
            msgResult.element = DroneApiRepository.app.getString(R.string.network_error)
        }
    }
}
