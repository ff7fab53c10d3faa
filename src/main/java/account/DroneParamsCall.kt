/*
 * Writes a new type, name, value and update time into the stored row for paramId, then sends the
 * change as a DroneParam through DroneApiRepository.requestMessage and stores the reply in
 * msgResult.element.
 */
package account

import app.ags.task.ActionCoroutine
import app.block.AppDatabaseHolder
import com.ixdenix.ags.repo.net.model.DroneParam
import kotlin.jvm.internal.Ref

private suspend fun droneParamsCall(
    paramId: Long,
    type: Int,
    paramName: String,
    paramValue: String,
    msgResult: Ref.ObjectRef<Any>
) {
    // Local row stored for this parameter id
    val param = AppDatabaseHolder.findParam(paramId)

    param?.run {
        this.type = type
        this.paramName = paramName
        this.paramValue = paramValue
        this.updateTime = System.currentTimeMillis()
        AppDatabaseHolder.updateRecord(
            this.id,
            paramName,
            paramValue,
            isLocal,
            !isLocal,
            isDelete
        )
    }

    msgResult.apply {
        val droneParam = DroneParam(type, paramName, paramValue)
        // When findParam returns null the update above is skipped, and this line then throws a
        // NullPointerException.
        droneParam.paramId = param!!.paramId
        element = DroneApiRepository.requestMessage { ActionCoroutine(8, null, droneParam).invoke() as retrofit2.Response<*>? }
    }
}
