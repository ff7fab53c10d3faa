/*
 * Deletes a template parameter from PumpParamView in two variants that differ only in the
 * ListCallback kind they launch and in their log text. Each asks DroneApiRepository to delete the
 * parameter by localId. A non-null error is shown as a toast and changes nothing. On success, the
 * entry is removed at index from pendingItems and a refresh is launched.
 * DeleteTemplateParamCoroutine chooses the variant by its kind.
 */
package app.drone2

import account.DroneApiRepository
import android.util.Log
import com.ixdenix.ags.model.TemplateParam
import app.util.ToastUtils
import kotlinx.coroutines.CoroutineScope

suspend fun deleteTemplateParam(fragment: PumpParamView, param: TemplateParam, index: Int) {
    val error = DroneApiRepository.deleteDroneParam(param.localId)
    Log.v("mirel", "err:::$error")
    if (error != null) {
        ToastUtils.show(fragment.context, error)
    } else {
        // index must still point at param, because removeAt shifts every later item down by one.
        // pendingNames is not touched here.
        fragment.pendingItems.removeAt(index)
        Log.v("mirel", "temDatas delete else::: ${fragment.pendingItems.size}")
        fragment.launchBlock(ListCallback(fragment, 0))
    }
}

suspend fun deleteTemplateParamAndReset(fragment: PumpParamView, param: TemplateParam, index: Int) {
    val error = DroneApiRepository.deleteDroneParam(param.localId)
    Log.v("mirel", "deleteDroneParam err:::$error")
    if (error != null) {
        ToastUtils.show(fragment.context, error)
    } else {
        fragment.pendingItems.removeAt(index)
        Log.v("mirel", "temDatas delete::: ${fragment.pendingItems.size}")
        // Kind 7 here, against kind 0 in deleteTemplateParam, is the only difference in the
        // success path.
        fragment.launchBlock(ListCallback(fragment, 7))
    }
}

/**
 * The delete of [param] (at [index] of the panel's list) as a coroutine body for
 * PumpParamView.launchInLifecycle: kind 0 runs deleteTemplateParam, any other kind
 * deleteTemplateParamAndReset. [completion] is the continuation slot of the compiled form; unused.
 */
class DeleteTemplateParamCoroutine(
    private val param: TemplateParam,
    private val view: PumpParamView,
    private val index: Int,
    @Suppress("unused") private val completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) deleteTemplateParam(view, param, index) else deleteTemplateParamAndReset(view, param, index)
    }
}
