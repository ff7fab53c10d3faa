/*
 * Runs one of many background actions picked by an integer case, each working on the receiver
 * object passed at construction. Most cases call the remote service through DroneApiRepository or
 * read the local database. They then either post results into a view model's live data or update a
 * fragment directly. Most cases end in Unit, but cases 2, 5 and 12 return the service call's
 * result. Case 4 hands its result back through a Ref instead, and case 18 runs case 6 through the
 * repository to reuse the password-reset call. The replay cases 20 and 27 loop until a paused flag
 * stops them.
 */
package app.ags.task

import account.DroneApiRepository
import account.service
import account.FlyHistoryCoroutine
import account.GroupMemberCoroutine
import account.TeamSyncCoroutine
import app.block3.BlocksViewModel
import app.block3.ContinuationDispatch
import app.geo.GeoPoint
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.DroneDevice
import app.drone.DroneFlowCollector
import app.drone.DroneManager
import app.drone.DroneViewModel
import app.flight.FlightViewModel
import app.material.MaterialManager
import app.popup.PopupConfig
import app.block2.BlockSuspendLambda
import app.block2.loadBlockPlanSuspend
import com.ixdenix.ags.model.BlockPlan
import app.query.LocalDataQuery
import app.log2.NoOpLambda
import app.sortie.SortieClickAction
import app.sortie.SortieViewModel
import app.log2.StateViewModel
import app.ui.DialogUtils
import common.networkConnected
import app.util.ToastUtils
import app.geo.GeoUtils
import app.breakpoint.PumpUtils
import app.blocks.ui.WorkPlanCollector
import com.ixdenix.ags.R
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.FlyHistoryDetail
import com.ixdenix.ags.model.FlyHistoryLocusWarper
import com.ixdenix.ags.model.FlyHistoryStatic
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.model.UserStatistic
import com.ixdenix.ags.repo.net.model.AddGroupMemberInfo
import com.ixdenix.ags.repo.net.model.BindInfo
import com.ixdenix.ags.repo.net.model.BlockInfo
import com.ixdenix.ags.repo.net.model.ChangePasswordInfo
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.repo.net.model.DroneParam
import com.ixdenix.ags.repo.net.model.DroneState
import com.ixdenix.ags.repo.net.model.LoginInfo
import com.ixdenix.ags.repo.net.model.ResetPasswordCode
import com.ixdenix.ags.repo.net.model.UpdateGroupNameInfo
import com.ixdenix.ags.ui.mine.MemberInfoFragment
import com.ixdenix.ags.ui.mine.MineFragment
import com.ixdenix.ags.ui.mine.ResetPasswordFragment
import com.ixdenix.ags.ui.mine.SortieInfoFragment
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.work.BlockMeasureFragment
import com.ixdenix.ags.ui.work.WorkFragment
import com.ixdenix.ags.ui.work.WorkParamFragment
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import retrofit2.await

/**
 * One-off background actions; [caseId] selects the action and [receiver] is the object it works on.
 */
class ActionCoroutine(val caseId: Int, val receiver: Any?) : suspend () -> Any? {

    // drone parameter type loaded by action 4
    private var paramType: Int = 0

    /**
     * Always builds case 4; the Ref it receives is the receiver, and the parameter list is written
     * into its element instead of being returned.
     */
    constructor(paramType: Int, target: Ref.ObjectRef<Any?>) : this(4, target as Any?) {
        this.paramType = paramType
    }

    /** The form the screens create it in: the case, a completion they leave null, the receiver. */
    constructor(caseId: Int, completion: Any?, receiver: Any?) : this(caseId, receiver)

    /**
     * Dispatches on caseId. Any value not matched below, for example 29, falls to the else branch,
     * which treats the receiver as a DroneDevice. A receiver of the wrong type fails at the cast
     * for that case.
     */
    override suspend fun invoke(): Any? {
        val repository = DroneApiRepository
        return when (caseId) {
            0 -> {
                // The repository's message decides which toast handleToast shows; a null message
                // shows none.
                val msg = repository.execute(TeamSyncCoroutine(1, 3, null))
                handleToast(msg)
                Unit
            }
            1 -> {
                DroneApiRepository.service.addGroupMember(receiver as AddGroupMemberInfo)
                Unit
            }
            // The bind call's result is returned as-is, unlike the neighbouring upload cases,
            // which return Unit.
            2 -> DroneApiRepository.service.bindDrone(receiver as BindInfo)
            3 -> {
                DroneApiRepository.service.createGroup(receiver as CreateGroupInfo)
                Unit
            }
            4 -> {
                val params = ArrayList<DroneParam>()
                // Only the parameters of group paramType, set by the Ref constructor, are copied.
                // With no rows the Ref still receives an empty list.
                for (entity in AppDatabaseHolder.findParamsByGroup(paramType)) {
                    // entries without a remote id fall back to their local id
                    val id = if (entity.paramId == 0L) entity.id else entity.paramId
                    // For example, a row with paramId 0 and id 7 yields a DroneParam whose id and
                    // last argument are both 7.
                    params.add(DroneParam(entity.type, entity.paramName, entity.paramValue, entity.isLocal, id, entity.id))
                }
                @Suppress("UNCHECKED_CAST")
                val target = receiver as Ref.ObjectRef<Any?>
                // The caller reads target.element after the action finishes; nothing is returned
                // through invoke for this case.
                target.element = params
                Unit
            }
            // await suspends until the login response arrives, and that response becomes invoke's
            // return value.
            5 -> DroneApiRepository.service.login(receiver as LoginInfo).await()
            6 -> {
                DroneApiRepository.service.resetPassword(receiver as ResetPasswordCode)
                Unit
            }
            7 -> {
                DroneApiRepository.service.uploadBlock(receiver as BlockInfo)
                Unit
            }
            8 -> {
                DroneApiRepository.service.uploadDroneParam(receiver as DroneParam)
                Unit
            }
            9 -> {
                DroneApiRepository.service.uploadDroneState(receiver as DroneState)
                Unit
            }
            10 -> {
                DroneApiRepository.service.updateGroupName(receiver as UpdateGroupNameInfo)
                Unit
            }
            11 -> {
                DroneApiRepository.service.changePassword(receiver as ChangePasswordInfo)
                Unit
            }
            // Returns the upload call's result for the list without checking the element types.
            12 -> DroneApiRepository.service.uploadItems(receiver as List<*>)
            13 -> {
                DroneApiRepository.service.uploadSortie(receiver as Sortie)
                Unit
            }
            14 -> {
                // The pair holds the data first and an error message second. The material list is
                // only rebuilt when there is no error and the list is non-null; otherwise the
                // manager is left untouched.
                val result = repository.fetchList(1)
                val params = result.first as List<*>?
                if (result.second as String? == null && params != null) {
                    val manager = receiver as MaterialManager
                    // Clearing before re-adding keeps repeated refreshes from duplicating
                    // materials.
                    manager.items.clear()
                    for (param in params) {
                        MaterialManager.addMaterial(manager, param as DroneParam)
                    }
                    val items = manager.items
                    for (item in items) {
                        // The stored curMaterialId, defaulting to 0, is compared with each item's
                        // paramId. Every match overwrites selectedIndex, so the last match wins.
                        // With no match the previous index stays.
                        if (manager.config.prefs.getLong("curMaterialId", 0L) == item.param.paramId) {
                            manager.selectedIndex = items.indexOf(item)
                        }
                    }
                }
                Unit
            }
            15 -> {
                val model = receiver as BlocksViewModel
                // The fetch is keyed on the model's lastUpdated value.
                val result = repository.getBlock(model.lastUpdated)
                val block = result.first as Block?
                val error = result.second as String?
                if (error != null) {
                    // Errors and blocks go to different live data, so observers must watch both;
                    // when both are null nothing is posted.
                    model.dataSource.postValue(error)
                } else if (block != null) {
                    model.liveData.postValue(block)
                }
                Unit
            }
            16 -> {
                val fragment = receiver as MemberInfoFragment
                // A null result means the member was removed, and any other value is shown as the
                // error.
                val error = repository.execute(GroupMemberCoroutine(fragment.groupId, fragment.userId, null))
                if (error != null) {
                    fragment.showError(error)
                } else {
                    fragment.onRemoveSuccess()
                }
                Unit
            }
            17 -> {
                // An error takes priority. The three panels are filled only when a statistic
                // arrives, and they keep their old text otherwise.
                val result = repository.getUserStatistic(null)
                val statistic = result.first as UserStatistic?
                val error = result.second as String?
                val fragment = receiver as MineFragment
                if (error != null) {
                    fragment.showError(error)
                } else if (statistic != null) {
                    val context = fragment.requireContext()
                    // The sprayed area goes through PumpUtils before display, while the fly count
                    // and fly time are written directly. Fly time uses one decimal, so 12.345
                    // shows as 12.3.
                    PumpUtils.setConvertedValue(context, statistic.allSprayMu, fragment.binding!!.firstPanel as TextView)
                    (fragment.binding!!.secondPanel as TextView).text = statistic.allFlyNum.toString()
                    (fragment.binding!!.thirdPanel as TextView).text = String.format("%.1f", statistic.allFlyTime)
                }
                Unit
            }
            18 -> {
                val fragment = receiver as ResetPasswordFragment
                // In mode 0 the account is the country code and the typed account joined by a
                // hyphen, so "44" and "7000" become "44-7000". Any other mode sends the typed text
                // alone.
                val account = if (fragment.mode == 0) {
                    "${(fragment.binding.spCountryCode as SpinnerView).text}-${(fragment.binding.edtAccount as EditText).text}"
                } else {
                    (fragment.binding.edtAccount as EditText).text.toString()
                }
                val code = (fragment.binding.edtCode as EditText).text.toString()
                val password = (fragment.binding.edtPassword as EditText).text.toString()
                // Runs case 6 through the repository, which reports failure as a non-null message.
                // Both branches show a one-button popup and differ only in message and confirm
                // action.
                val error = repository.execute(ActionCoroutine(6, ResetPasswordCode(account, password, code)))
                if (error != null) {
                    val context = fragment.requireContext()
                    // The later assignments to iconRes, buttonColorRes and showNegative replace
                    // the earlier ones, so the popup ends with the second icon and colour and a
                    // single button.
                    val config = PopupConfig()
                    config.message = ""
                    config.cancelable = true
                    config.outsideCancelable = true
                    config.iconRes = 2131230911
                    config.buttonColorRes = 2131100480
                    config.showNegative = true
                    config.message = fragment.getString(2132017463)
                    config.onConfirm = NoOpLambda.noOp
                    config.iconRes = 2131230865
                    config.buttonColorRes = 2131100544
                    config.showNegative = false
                    config.singleButton = true
                    DialogUtils.showPopup(context, config)
                } else {
                    val context = fragment.requireContext()
                    val config = PopupConfig()
                    config.message = ""
                    config.cancelable = true
                    config.outsideCancelable = true
                    config.iconRes = 2131230911
                    config.buttonColorRes = 2131100480
                    config.showNegative = true
                    config.message = fragment.getString(2132017464)
                    // Confirming the success popup runs SortieClickAction case 9 on this fragment.
                    config.onConfirm = SortieClickAction(9, fragment)
                    config.iconRes = 2131230865
                    config.buttonColorRes = 2131100544
                    config.showNegative = false
                    config.singleButton = true
                    DialogUtils.showPopup(context, config)
                }
                Unit
            }
            19 -> {
                val model = receiver as SortieViewModel
                // Three fetches run in order: detail, block and track. A detail error stops the
                // whole action, but a block error is posted and the track is still fetched.
                val detailResult = repository.fetchData(true, FlyHistoryCoroutine(model.droneId, model.startTime, model.endTime, null, 0))
                val detail = detailResult.first as FlyHistoryDetail?
                val detailError = detailResult.second as String?
                if (detailError != null) {
                    model.errorMsg.postValue(detailError)
                    return Unit
                }
                model.detail.postValue(detail)
                val blockId = detail?.blockId
                // A missing blockId or a blockId of 0 skips the boundary fetch, so only the detail
                // and the track are posted.
                if (blockId != null && blockId != 0L) {
                    val blockResult = repository.getBlock(blockId)
                    val block = blockResult.first as Block?
                    val blockError = blockResult.second as String?
                    if (blockError != null) {
                        model.errorMsg.postValue(blockError)
                    } else if (block != null) {
                        model.blockType = block.blockType
                        // blockType is set directly on the model before the boundary is posted, so
                        // an observer of the boundary sees the matching type.
                        model.boundary.postValue(PumpUtils.toPointLists(block.boundary))
                    }
                }
                // The same request as the detail, with the last argument 1 instead of 0, fetches
                // the track. Only a non-null sortie inside the wrapper is posted.
                val locusResult = repository.fetchData(true, FlyHistoryCoroutine(model.droneId, model.startTime, model.endTime, null, 1))
                val locus = locusResult.first as FlyHistoryLocusWarper?
                val locusError = locusResult.second as String?
                if (locusError != null) {
                    model.errorMsg.postValue(locusError)
                } else if (locus != null) {
                    val sortie = locus.sortie
                    if (sortie != null) {
                        model.locus.postValue(sortie)
                    }
                }
                Unit
            }
            20 -> {
                // replays the recorded track point by point until it runs out
                while (true) {
                    // The fragment's flags and lists are reread on every pass, so a pause set from
                    // the UI between points is seen on the next pass.
                    val fragment = receiver as SortieInfoFragment
                    // This is the loop's only exit. It resets initialized and paused so a later
                    // start begins fresh, and it restores the play button image.
                    if (fragment.paused) {
                        fragment.initialized = false
                        fragment.paused = false
                        (fragment.binding!!.playButton as ImageView).setImageResource(2131231177)
                        return Unit
                    }
                    val pending = fragment.drawnPoints
                    // When no points remain, the replay marks itself paused and redraws the full
                    // route. The continue then leads straight into the exit branch above.
                    if (pending.size <= 0) {
                        fragment.paused = true
                        fragment.drawRoute()
                        continue
                    }
                    // The first pending point is the next one to show; its position and heading
                    // move the drone marker, and arrowLevel is fixed at 3.
                    val lat = fragment.drawnPoints[0].lat
                    val lng = pending[0].lng
                    val heading = pending[0].heading
                    fragment.mDroneCanvas.setDronePosition(GeoPoint(lat, lng))
                    val canvas = fragment.mDroneCanvas
                    canvas.headingOffset = heading
                    canvas.arrowLevel = 3
                    canvas.invalidate()
                    val played = fragment.playedPoints
                    // Moving the point from pending to played keeps the two lists together equal
                    // to the whole track.
                    played.add(pending.removeFirst())
                    (fragment.binding!!.progressBar as ProgressBar).progress = fragment.dronePoints.size - pending.size
                    // After the last point there is no next gap to wait for, so the loop goes
                    // straight to the end-of-track branch.
                    if (pending.isEmpty()) {
                        continue
                    }
                    // wait for the recorded gap to the next point, scaled by the playback speed
                    delay(((pending[0].timestamp - played[played.size - 1].timestamp) * fragment.zoomScale).toLong())
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
            21 -> {
                val model = receiver as StateViewModel
                // A non-null error goes to errorLiveData. Otherwise the statistic is posted even
                // when it is null.
                val result = repository.fetchData(true, TeamSyncCoroutine(1, 0, null))
                val statistic = result.first as FlyHistoryStatic?
                val error = result.second as String?
                if (error != null) {
                    model.errorLiveData.postValue(error)
                } else {
                    model.resultLiveData.postValue(statistic)
                }
                Unit
            }
            22 -> {
                // Waits 300 ms before asking the measure view model to refresh.
                delay(300L)
                (receiver as BlockMeasureFragment).viewModel.refresh()
                Unit
            }
            23 -> {
                val fragment = receiver as WorkFragment
                // The block id comes from the stored isLostConAppCrashBlockId preference and
                // defaults to 0 when unset.
                val blockId = fragment.config.prefs.getLong("isLostConAppCrashBlockId", 0L)
                // flowOn moves the plan loading and the catch handler onto the IO dispatcher,
                // while WorkPlanCollector receives the plan in this coroutine's own context.
                flow<BlockPlan?> { loadBlockPlanSuspend(blockId, this) }
                    .catch { BlockSuspendLambda(3, 4, null).invoke(this, it, null) }
                    .flowOn(Dispatchers.IO)
                    .collect(WorkPlanCollector(fragment, 1))
                Unit
            }
            24 -> {
                // currentPlan must be set before this case runs; the !! throws when it is null.
                val localBlockId = DroneManager.currentPlan!!.localBlockId
                flow<BlockPlan?> { loadBlockPlanSuspend(localBlockId, this) }
                    .catch { BlockSuspendLambda(3, 1, null).invoke(this, it, null) }
                    .flowOn(Dispatchers.IO)
                    .collect(ContinuationDispatch(7, receiver as WorkParamFragment))
                Unit
            }
            25 -> {
                // When online, the block is refreshed from the fragment's own path. Offline, the
                // block and its plan are rebuilt from the local database instead.
                val online = networkConnected
                val fragment = receiver as BlockDetailFragment
                if (online) {
                    fragment.refreshBlock()
                } else {
                    val blockId = fragment.blockId
                    if (blockId != null) {
                        val blockDao = AppDatabaseHolder.db.blockDao()
                        val planDao = AppDatabaseHolder.db.naviDao()
                        // A block missing from the database gives a null plan, and the fragment is
                        // then left unchanged.
                        val plan = blockDao.getBlock(blockId)?.toBlockPlan()
                        // A localPlanId of 0 means no stored plan, so the navigation lookup is
                        // skipped and plan.plan keeps its value from toBlockPlan.
                        if (plan != null && plan.localPlanId != 0L) {
                            plan.plan = planDao.findNavi(plan.localPlanId)?.toPlan()
                        }
                        if (plan != null) {
                            fragment.plan = plan
                            // Binding touches views, so it is switched to the main dispatcher;
                            // fragment.plan is assigned before that switch.
                            withContext(Dispatchers.Main) {
                                fragment.bindPlan(fragment, plan)
                            }
                        }
                    }
                }
                Unit
            }
            26 -> {
                val model = receiver as FlightViewModel
                // This mirrors case 19, keyed by drone serial, sortie id and start time. A detail
                // error stops the action, while block and track errors are posted to gpsLive.
                val detailResult = repository.fetchData(true, FlyHistoryCoroutine(model.droneSerial, model.sortieId, model.startTime, null, 0))
                val detail = detailResult.first as FlyHistoryDetail?
                val detailError = detailResult.second as String?
                if (detailError != null) {
                    model.gpsLive.postValue(detailError)
                    return Unit
                }
                model.flightStatusLive.postValue(detail)
                val blockId = detail?.blockId
                // A blockId of 0 or null skips the boundary, as in case 19.
                if (blockId != null && blockId != 0L) {
                    val blockResult = repository.getBlock(blockId)
                    val block = blockResult.first as Block?
                    val blockError = blockResult.second as String?
                    if (blockError != null) {
                        model.gpsLive.postValue(blockError)
                    } else if (block != null) {
                        model.blockType = block.blockType
                        model.pointsLive.postValue(PumpUtils.toPointLists(block.boundary))
                    }
                }
                // The track request differs from the detail request only in its last argument, 1.
                // A non-null sortie is posted to errorLive.
                val locusResult = repository.fetchData(true, FlyHistoryCoroutine(model.droneSerial, model.sortieId, model.startTime, null, 1))
                val locus = locusResult.first as FlyHistoryLocusWarper?
                val locusError = locusResult.second as String?
                if (locusError != null) {
                    model.gpsLive.postValue(locusError)
                } else if (locus != null) {
                    val sortie = locus.sortie
                    if (sortie != null) {
                        model.errorLive.postValue(sortie)
                    }
                }
                Unit
            }
            27 -> {
                // replays the recorded track point by point until it runs out
                while (true) {
                    // This replay works like case 20 on FlightDetailFragment: the paused flag is
                    // the only way out, and running is cleared on exit.
                    val fragment = receiver as FlightDetailFragment
                    if (fragment.paused) {
                        fragment.running = false
                        fragment.paused = false
                        (fragment.binding!!.optionalLayout as ImageView).setImageResource(2131231126)
                        return Unit
                    }
                    val pending = fragment.pointsToAnimate
                    // An empty list pauses the replay and redraws the flight path, and the next
                    // pass then exits through the paused branch.
                    if (pending.size <= 0) {
                        fragment.paused = true
                        fragment.updateFlightPath()
                        continue
                    }
                    val lat = fragment.pointsToAnimate[0].lat
                    val lng = pending[0].lng
                    val heading = pending[0].heading
                    fragment.drawDroneCanvas.dronePosition = LatLng2(lat, lng)
                    val canvas = fragment.drawDroneCanvas
                    canvas.headingOffset = heading
                    canvas.arrowLevel = 3
                    canvas.invalidate()
                    val played = fragment.playedPoints
                    // The shown point moves to playedPoints, so the progress below equals the
                    // number of points already replayed out of points.size.
                    played.add(pending.removeFirst())
                    (fragment.binding!!.horizontalPull as ProgressBar).progress = fragment.points.size - pending.size
                    if (pending.isEmpty()) {
                        continue
                    }
                    // wait for the recorded gap to the next point, scaled by the playback speed
                    delay(((pending[0].timestamp - played[played.size - 1].timestamp) * fragment.zoomFactor).toLong())
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
            28 -> {
                // LocalDataQuery case 2 supplies the flow. Failures are handled by
                // BlockSuspendLambda, and DroneFlowCollector delivers each value to the receiver's
                // view model.
                flow(LocalDataQuery(2, null))
                    .catch { BlockSuspendLambda(3, 5, null).invoke(this, it, null) }
                    .flowOn(Dispatchers.IO)
                    .collect(DroneFlowCollector(receiver as DroneViewModel, 1))
                Unit
            }
            else -> {
                val drone = receiver as DroneDevice
                // The pair's first element is read as a Number for the lock value, and its second
                // as an optional error message.
                val result = repository.checkDroneLock(drone.droneId)
                val lock = (result.first as Number).toInt()
                val error = result.second as String?
                if (error != null) {
                    Log.d("devtrace", "cannot check lock")
                    // When the check fails, lock state 0 is set. Either way the state goes to
                    // DroneManager's current drone, and nothing is set when that is null.
                    DroneManager.getDrone()?.setLockState(0)
                } else {
                    Log.d("devtrace", "lock: " + drone.droneId + ", " + lock)
                    DroneManager.getDrone()?.setLockState(lock)
                }
                // The log line records the drone id, the lock value, the drone's lock description
                // and the error together.
                Logger.log("devtrace get lock: " + drone.droneId + ", lock:" + lock + ":" + drone.lockDesc(drone.droneId) + " err: " + error)
                Unit
            }
        }
    }

    /**
     * The receiver must be a MainActivity for case 0, since the toasts need its strings and
     * context.
     */
    private fun handleToast(msg: String?) {
        val mainActivity = receiver as MainActivity
        // Any message other than the unauthorized text is replaced by the generic network error
        // toast. The unauthorized text itself is shown unchanged, and a null message shows
        // nothing.
        if (msg != null && msg != mainActivity.getString(R.string.unauthorized)) {
            mainActivity.run {
                ToastUtils.show(this, this.getString(R.string.net_error))
            }
        } else if (msg == mainActivity.getString(R.string.unauthorized)) {
            mainActivity.run {
                ToastUtils.show(this, msg)
            }
        }
    }
}
