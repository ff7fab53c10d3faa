package account

import app.block.AppDatabaseHolder
import app.block3.BlockDataCoroutine
import app.drone2.ListCallback
import app.drone2.PumpParamView
import com.ixdenix.ags.R
import com.ixdenix.ags.repo.net.model.DroneParam
import kotlinx.coroutines.CoroutineScope

/**
 * target must be an ObjectRef for types 0 and 1 and a PumpParamView otherwise; a mismatch fails
 * the cast.
 */
suspend fun fetchDroneParam(queryType: Int, paramId: Long, target: Any) {
    when (queryType) {
        0 -> {
            val param = AppDatabaseHolder.getDroneParamEntity(paramId)
            if (param != null) {
                // Only a locked parameter is unlocked. An unlocked one yields a message string,
                // and a missing one changes nothing.
                if (param.locked) {
                    AppDatabaseHolder.unlock(param.id)
                } else {
                    (target as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = DroneApiRepository.app.getString(R.string.param_not_lock)
                }
            }
        }
        1 -> {
            // Throws if no local entity exists for paramId.
            val param = AppDatabaseHolder.getDroneParamEntity(paramId)!!
            (target as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element =
                DroneParam(param.type, param.paramName, param.paramValue, param.isLocal, param.paramId, param.id)
        }
        else -> {
            (target as PumpParamView).launchInLifecycle { BlockDataCoroutine(paramId) { ListCallback(target, 1).invoke(it) }.invoke() }
        }
    }
}

/**
 * The fetch as a coroutine body, in the form its callers build it, DroneParamFetcher(panel, id,
 * null): loads the parameters of [paramId] into the pump panel (the PumpParamView branch of
 * fetchDroneParam).
 */
object DroneParamFetcher {
    operator fun invoke(panel: PumpParamView, paramId: Long, completion: Any?): suspend CoroutineScope.() -> Unit = {
        fetchDroneParam(2, paramId, panel)
    }
}
