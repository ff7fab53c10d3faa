package app.drone2

import account.DroneApiRepository
import android.util.Log
import com.ixdenix.ags.model.TemplateParam
import app.util.ToastUtils

/**
 * The entry is removed only when the call returns no error; otherwise the list is left unchanged
 * and the error is shown.
 */
suspend fun deleteTemplateParam(fragment: PumpParamView, param: TemplateParam, index: Int) {
    val error = DroneApiRepository.deleteDroneParam(param.localId)
    Log.v("mirel", "err:::$error")
    if (error != null) {
        ToastUtils.show(fragment.context, error)
    } else {
        // The index must still point at the entry for this param, so the list must not have been
        // reordered since it was chosen.
        fragment.pendingItems.removeAt(index)
        Log.v("mirel", "temDatas delete else::: ${fragment.pendingItems.size}")
        fragment.launchBlock(ListCallback(fragment, 0))
    }
}

/**
 * Same as deleteTemplateParam, but the list is refreshed with code 7 instead of 0.
 */
suspend fun deleteTemplateParamAndReset(fragment: PumpParamView, param: TemplateParam, index: Int) {
    val error = DroneApiRepository.deleteDroneParam(param.localId)
    Log.v("mirel", "deleteDroneParam err:::$error")
    if (error != null) {
        ToastUtils.show(fragment.context, error)
    } else {
        fragment.pendingItems.removeAt(index)
        Log.v("mirel", "temDatas delete::: ${fragment.pendingItems.size}")
        fragment.launchBlock(ListCallback(fragment, 7))
    }
}
