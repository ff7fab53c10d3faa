/*
 * Saves a renamed block or a new template parameter, either to the local database or through
 * DroneApiRepository, then reports the outcome by running a callback lambda on Dispatchers.Main
 * via runInScope. Repository calls return pairs of result and error, and a non-null error picks
 * the error callback. The remote rename paths fetch the current block first, change its name and
 * send that fetched object back. launchSortie instead builds a flow that updates the route on
 * Dispatchers.IO and reports its end through a suspend lambda.
 */
package app.drone2

import account.DroneApiRepository
import android.util.Log
import app.block.AppDatabaseHolder
import app.block2.BlockSuspendLambda
import app.block2.SuspendFunctionKind
import app.block2.updateRouteSuspend
import geo.BreakPoint
import app.blocks.AppState
import app.blocks.BlockPlanSuspendLambda
import app.blocks.DroneController
import app.blocks.ui.SwitchLambda
import app.blocks.ui.SwitchLambda2
import app.sortie.ui.BlockDetailTextAction
import app.sortie.ui.BooleanCallbackLambda
import app.sortie.ui.BooleanResultHandler
import app.breakpoint.PumpUtils
import app.ags.task.ActionCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import ui.ShowErrorLambda
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.SortieRoute
import com.ixdenix.ags.model.TemplateData
import com.ixdenix.ags.model.TemplateParam
import com.ixdenix.ags.repo.net.model.DroneParam
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

suspend fun saveTemplateData(name: String, data: String, view: PumpParamView) {
    val result = DroneApiRepository.createDroneRecord(2, name, data)
    // A null id returns at once, so a failed create leaves both lists, the spinner and the refresh
    // untouched.
    val id = result.first ?: return
    val detail = DroneApiRepository.fetchById(id)
    (detail.first as DroneParam?)?.let { record ->
        view.pendingNames.add(0, record.paramName)
        val param = TemplateParam(id, name, TemplateData.fromString(data))
        view.pendingItems.add(0, param)
        // localId comes from the fetched record, not from the create call, and deleteTemplateParam
        // later deletes by this value.
        param.localId = record.localId
        Log.v("mirel", "saveTemplateData id:: ${record.localId}")
        view.workParamSpinner?.setItemsWithIndex(0, view.pendingNames.toTypedArray())
    }
    // The refresh runs even when the fetched record is not a DroneParam and nothing was added.
    val callback = ListCallback(view, 3)
    view.launchBlock(callback)
}

suspend fun saveBlockPlanName(fragment: BlockDetailFragment, names: List<String>, handler: BooleanResultHandler) {
    // names must hold at least one entry, and only the first is used; an empty list throws here.
    val name = names[0]
    fragment.plan!!.blockName = name
    if (fragment.isLocal) {
        val p = fragment.plan!!
        // The copy keeps the plan's type, tool, boundary, calibration points, area and altitude,
        // but its ids and counters are zero and its timestamp is the current time.
        val newPlan = BlockPlan(
            0,
            p.blockType,
            p.tool,
            name,
            p.boundary,
            p.calibPoints,
            p.area,
            "",
            System.currentTimeMillis(),
            0,
            0,
            0,
            "",
            p.altitude
        )
        newPlan.localPlanId = 0L
        newPlan.farmerName = p.farmerName
        newPlan.farmerPhone = p.farmerPhone
        newPlan.groupId = p.groupId
        newPlan.region = p.region
        newPlan.regionName = p.regionName
        newPlan.updateTime = p.updateTime
        AppDatabaseHolder.insertBlock(newPlan)
        fragment.runInScope(Dispatchers.Main) { BooleanCallbackLambda(handler, 0)() }
    } else {
        val result = DroneApiRepository.getBlock(fragment.plan!!.blockId)
        val error = result.second
        if (error != null) {
            fragment.showError(error)
            fragment.runInScope(Dispatchers.Main) { BooleanCallbackLambda(handler, 1)() }
        } else {
            // A null block with no error returns without running any callback.
            val block = result.first ?: return
            block.blockName = name
            // groupId, userId and createTime are cleared before the block is sent to fetchData as
            // a one-element list.
            block.groupId = null
            block.userId = 0L
            block.createTime = 0L
            val blocks = listOf(block)
            val updateResult = DroneApiRepository.fetchData(true, ActionCoroutine(12, null, blocks))
            val updateError = updateResult.second
            if (updateError != null) {
                fragment.runInScope(Dispatchers.Main) { ShowErrorLambda(fragment, updateError, handler)() }
            } else {
                fragment.runInScope(Dispatchers.Main) { SwitchLambda2(fragment, 4, handler)() }
            }
        }
    }
}

suspend fun saveBlockName(names: List<String>, fragment: BlockDetailFragment, handler: BooleanResultHandler) {
    val name = names[0]
    fragment.plan!!.blockName = name
    if (fragment.isLocal) {
        // The local path updates the existing row in place, unlike saveBlockPlanName, which
        // inserts a copy.
        AppDatabaseHolder.updateBlock(1, fragment.plan!!)
        fragment.runInScope(Dispatchers.Main) { SwitchLambda(12, handler)() }
    } else {
        val result = DroneApiRepository.getBlock(fragment.plan!!.blockId)
        val error = result.second
        if (error != null) {
            fragment.runInScope(Dispatchers.Main) { BlockDetailTextAction(fragment, error, handler, 0)() }
        } else {
            val block = result.first ?: return
            block.blockName = name
            // This updateBlock returns only an error, null on success, rather than a pair.
            val updateError = DroneApiRepository.updateBlock(block.blockId, block)
            if (updateError != null) {
                fragment.runInScope(Dispatchers.Main) { BlockDetailTextAction(fragment, updateError, handler, 1)() }
            } else {
                fragment.runInScope(Dispatchers.Main) { SwitchLambda2(fragment, 6, handler)() }
            }
        }
    }
}

suspend fun launchSortie(
    list: List<String>,
    plan: BlockPlan,
    drone: DroneController,
    planList: ArrayList<Any>
) {
    // An empty list gives a null route instead of an empty SortieRoute.
    val route = if (list.isEmpty()) null
    else SortieRoute(PumpUtils.toStringArray(list).toList())
    val blockId = plan.localBlockId
    // Boundary and calibration are read from AppState once, before the flow starts, so the update
    // uses their values at call time.
    val boundary = AppState.boundary
    val calibration = AppState.calibration
    val mode = drone.routeState.currentMode()
    val source = flow<Int> {
        // The flow's own collector is passed in as the last argument, so updateRouteSuspend emits
        // its Int values straight into it.
        updateRouteSuspend(
            blockId, boundary, calibration, mode, "",
            route, planList as List<BreakPoint>, { BlockPlanSuspendLambda(0, plan)() }, this
        )
    }
    // The completion cause is null on normal end and becomes the payload. flowOn also moves this
    // onCompletion step to IO, and collect suspends until the flow finishes.
    source.onCompletion { error -> BlockSuspendLambda(3, 0, null).also { it.payload = error }.invokeSuspend(Unit) }
        .flowOn(Dispatchers.IO)
        .collect(SuspendFunctionKind.first)
}
