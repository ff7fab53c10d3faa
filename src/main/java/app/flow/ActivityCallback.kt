/*
 * Runs one of many two-argument callbacks, chosen by the case number given at construction, and
 * casts the captured object and both arguments to the types that case expects. The cases include a
 * context check for flow emissions, a merge of snapshot change notifications, modifier folding,
 * composable group skipping, paging hint updates and recomposer invalidation. Others are UI
 * reactions in fragments and activities, such as enabling buttons by input validity, stepping
 * through point lists and reporting save or upload results. Cases share no state; each reads and
 * writes only its captured object and arguments, and a mismatched case number or captured type
 * fails at a cast.
 */
package app.flow

import app.dispatch2.FunctionAdapter
import app.route.PointChain
import app.route.TrackPoint
import app.functions.PairAction
import app.functions.TripleAction
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import app.core2.ListItemHolder
import app.blocks.AppState
import blockedit.StatusResponse
import app.blocks.ListCallback
import app.blocks.DroneController
import app.breakpoint.PumpUtils
import androidx.compose.runtime.internal.ComposableLambda
import app.settings.DroneParamRepo
import app.calibration.PumpCalibView
import app.calibration.BaseStepPopup
import app.batch.PairingChecker
import app.event.MessageEvent
import app.collections.CollectionUtils
import app.collections.ListUtils
import app.db.ArraySet
import paging.ViewportHint as HintNode
import paging.HintHolder as HintPair
import app.coroutine.LoadType
import app.coroutine.clear
import app.geo.LatLng2
import geo.BreakPoint
import app.wrappers.IterableWrappers
import account.ApiContinuation
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.ixdenix.ags.view.widget.ValidatedEditText
import com.ixdenix.ags.R
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.ui.device.RCFragment
import com.ixdenix.ags.ui.manage.BlockShareFragment
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.mine.LoginFragment
import com.ixdenix.ags.ui.mine.RegisterFragment
import com.ixdenix.ags.ui.widget.LatLngPanel
import com.ixdenix.ags.ui.work.BlockViewModelFragment
import com.ixdenix.ags.ui.work.WorkFragment
import com.ixdenix.ags.ui.workManagement.BlockShareActivity
import app.jobs.Job
import app.jobs.JobHandle
import app.jobs.ChildHandle
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import app.coroutines.DirectContinuation
import app.snapshot.NotifyKey
import app.snapshot.NotifyCallback
import app.snapshot.Tracked
import coroutines.ContextElement
import org.greenrobot.eventbus.EventBus
import androidx.compose.runtime.Composer
import app.composer.ComposeStateHelper
import app.compose.CompositionState
import app.compose.LayoutSnapshot
import kotlin.jvm.internal.Lambda

/** Two-argument callbacks, selected by [caseId]. */
class ActivityCallback(val caseId: Int, val captured: Any?) : Lambda<Any?>(2),
                                                               PairAction
{
    // Cases return different kinds of value: an Int count in case 0, Boolean false or true in
    // cases 1, 5, 6 and 12, and Unit in the rest.
    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        when (caseId) {
            0 -> {
                // Case 0 is a fold step over context elements: p1 is the running count and p2 the
                // element. It returns count + 1 when the element matches the captured context's
                // element for the same key, and Int.MIN_VALUE when it does not.
                val recurse = (p1 as Number).toInt()
                val appCommand = p2 as ContextElement
                val elem = appCommand.key
                // Looks up the element stored under the same key in the captured FlightMarker's
                // context, which may be null.
                val parent = (captured as FlightMarker).context[elem]
                // A Job element is not compared by identity; instead its chain of parents must
                // reach the expected job.
                if (elem === Job.Key) {
                    val self = parent as Job?

                    // Walks up through scope coroutines until the expected job or another job is reached.
                    fun Job?.deepComputeParent(): Job? = when (this) {
                        // A null job ends the walk. Reaching the expected job accepts it, and any
                        // job that is not a DirectContinuation is returned as the real parent.
                        null -> null
                        self -> this
                        !is DirectContinuation -> this
                        else -> {
                            // For a DirectContinuation, the walk continues through the parent
                            // recorded for it in JobHandle.parents; if no parent is recorded, the
                            // result is null.
                            val expectedParent = this as JobHandle
                            val flowParent = JobHandle.parents[expectedParent] as ChildHandle?
                            flowParent?.parent?.let { it.deepComputeParent() }
                        }
                    }

                    // The element is cast to Job here, so a Job-keyed element must itself be a
                    // Job.
                    val actualParent = (appCommand as Job).deepComputeParent()
                    // Throws IllegalStateException with this message whenever the walk ends
                    // anywhere other than the expected job.
                    check(
                        actualParent === self
                    ) { "Flow invariant is violated:" +
                        "\n\t\tEmission from another coroutine is detected." +
                        "\n\t\tChild of $actualParent, expected child of $self." +
                        "\n\t\tFlowCollector is not thread-safe and concurrent emissions are " +
                        "prohibited." +
                        "\n\t\tTo mitigate this restriction please use 'channelFlow' builder " +
                        "instead of 'flow'" }
                    // A null expected job adds nothing to the count. For example, with recurse = 3
                    // and a non-null job, the result is 4.
                    return if (self == null) recurse else recurse + 1
                } else return if (appCommand !== parent) Int.MIN_VALUE else recurse + 1
            }
            // Case 1 ignores both arguments, updates the warning and returns false.
            1 -> {
                val boolean = p1 as Boolean
                val text = p2 as String?
                val mActivity = captured as MainActivity
                // The update is called twice with the activity label: first with null, then with
                // the current AppState.versionInfo value.
                MainActivity.updateWarningVisibility(mActivity, null, "${mActivity.label}")
                MainActivity.updateWarningVisibility(mActivity, AppState.versionInfo.value, "${mActivity.label}")
                return false
            }
            // Case 2 merges a set of changed objects into observer.values without a lock, retrying
            // until a compare-and-set succeeds.
            2 -> {
                p1 as Set<Any>
                val modified = p2 as NotifyKey
                val observer = captured as NotifyCallback

                // Continue retrying until success.
                while (true) {
                    // Each pass rereads the current value, because a failed compare-and-set means
                    // another thread replaced it in between.
                    val oldValue = observer.values.get()

                    // With no stored value, the set itself is stored. A stored Set is unioned with
                    // it and a stored List gets the set's items appended. Any other stored type
                    // fails.
                    val newValue = when (oldValue) {
                        null -> { p1 }
                        is Set<*> -> CollectionUtils.union(oldValue, p1)
                        is List<*> -> ListUtils.plus(oldValue, IterableWrappers.wrap(p1))
                        else -> ComposeStateHelper.fail("Unexpected notification")
                    }

                    // Only the thread whose compare-and-set succeeds goes on to notify and return;
                    // the others loop again with the fresh value.
                    if (observer.values.compareAndSet(oldValue, newValue)) {
                        // The callback is invoked only while the observer reports pending work,
                        // and it receives a FunctionAdapter built on the observer with case 8.
                        if (observer.isPending()) {
                            val action = FunctionAdapter(8, observer)
                            observer.callback.invoke(action)
                        }
                        return Unit
                    }
                }
            }

            // Case 3 folds one element into an accumulated Modifier. A ListItemHolder element is
            // expanded by calling its handler with Modifier, the composer and 0, then
            // materializing the result; any other element is appended unchanged.
            3 -> {
                val modifier = p1 as Modifier
                val ctx = p2 as Modifier.Element
                val state = if (ctx is ListItemHolder) {
                    val composer = captured as Composer
                    composer.materialize(
                        (ctx.`handler` as TripleAction).invoke(
                            Modifier, composer, 0) as Modifier)
                } else {
                    ctx
                }
                return modifier.then(state)
            }

            // Case 4 gives the error message priority: when it is present a toast is shown and the
            // id is ignored. Only a non-null id with no error starts an ApiContinuation, and if
            // both are null nothing happens.
            4 -> {
                val l = p1 as Long?
                val errorMessage = p2 as String?
                if (errorMessage != null) {
                    (captured as DroneParamRepo).showToast(errorMessage)
                } else if (l != null) {
                    (captured as DroneParamRepo).launchScope(
                        ApiContinuation(
                            captured as DroneParamRepo, l, null, 4
                        )
                    )
                }
                return Unit
            }

            // Case 5 shows the confirm step when pass is true and the completion step otherwise,
            // ignoring the text; it always returns true.
            5 -> {
                val pass = p1 as Boolean
                val p = p2 as String?
                val calibView = captured as PumpCalibView
                if (pass) BaseStepPopup.showConfirmStep(calibView) else
                    BaseStepPopup.showCompletion(calibView)
                return true
            }

            // Case 6 logs the result every time, but shows the saved message only when it is true;
            // it returns false.
            6 -> {
                val resetValue = p1 as Boolean
                val index = p2 as String?
                PumpUtils.logAndRecord("rovan s::: $resetValue")
                if (resetValue) {
                    val binding = captured as RCFragment
                    binding.showMessage(binding.getString(R.string.saved_successfully))
                }
                return false
            }

            // Case 7 ignores its arguments and enables the button only while the name input is
            // valid. It needs the fragment's binding to be non-null, which is enforced with !!.
            7 -> {
                p1 as Number
                p2 as String
                val f = captured as BlockShareFragment
                (f.binding!!.button as Button).isEnabled = (f.binding!!.nameInput as ValidatedEditText).valid
                return Unit
            }

            // Case 8 stores the new type id on the view model, which may be null, then reloads the
            // list so it reflects that type.
            8 -> {
                val id = p1 as Int?
                val desc = p2 as String?
                val activity = captured as MyBlocksFragment
                activity.viewModel.type = id
                activity.viewModel
                activity.refreshData()
                return Unit
            }

            // Case 9 enables the forgot-password view only when the account and name fields are
            // both valid.
            9 -> {
                p1 as Number
                p2 as String
                val f = captured as LoginFragment
                (f.binding!!.forgotPasswordView as TextView).isEnabled =
                    (f.binding!!.accountField as ValidatedEditText).valid &&
                        (f.binding!!.nameField as ValidatedEditText).valid
                return Unit
            }

            // Case 10 routes the edited text to the fragment field matching the view id in p1. An
            // id that matches none of them stores nothing, but the submit state is still
            // recomputed.
            10 -> {
                val cb = (p1 as Number).toInt()
                val resId = p2 as String
                val fragment = captured as RegisterFragment
                when (cb) {
                    R.id.phoneInput -> {
                        fragment.phone = resId
                        // While no code has been sent, the get-code button follows the account
                        // field's validity; once a code is sent, it is left as it is.
                        if (!fragment.codeSent) {
                            fragment.binding.tvGetCode.isEnabled =
                                fragment.binding.edtAccount.valid
                        }
                    }
                    R.id.accountInput -> fragment.account = resId
                    R.id.passwordInput -> fragment.password = resId
                    R.id.confirmPasswordInput -> fragment.confirmPassword = resId
                    R.id.inviteCodeInput -> fragment.inviteCode = resId
                }
                fragment.updateSubmitState()
                return Unit
            }

            // Case 11 moves the selection to index v and wraps it within the current list. For
            // example, with 5 points, v = 5 becomes 0 and v = -1 becomes 4. The chosen point's
            // coordinates are then copied into the fragment and panel.
            11 -> {
                val panel = p1 as LatLngPanel
                val v = (p2 as Number).toInt()
                val captured = this.captured as BlockViewModelFragment
                val vm = captured.viewModel
                captured.updateCurrentMarker()
                captured.selectedIndex = v
                var point: BreakPoint? = null
                // A null block status and CALIB leave point null, so the fragment keeps its
                // previous latitude, longitude and height.
                when (vm.blockLive.value) {
                    null -> {
                    }
                    StatusResponse.BLOCK -> {
                        val selectedIndex = captured.selectedIndex
                        // The outer ring list must be non-null, because !! throws otherwise. An
                        // index past the end wraps to 0.
                        if (selectedIndex > vm.outerRingLive.value!!.size - 1) {
                            captured.selectedIndex = 0
                        }
                        if (captured.selectedIndex < 0) {
                            captured.selectedIndex = vm.outerRingLive.value!!.size - 1
                        }
                        point = vm.outerRingLive.value!![captured.selectedIndex]
                    }
                    StatusResponse.BARRIER -> {
                        val selectedIndex = captured.selectedIndex
                        // Barrier mode wraps the index within the ring selected by vm.ringIndex,
                        // instead of the outer ring.
                        if (selectedIndex > vm.ringsLive.value!![vm.ringIndex].size - 1) {
                            captured.selectedIndex = 0
                        }
                        if (captured.selectedIndex < 0) {
                            captured.selectedIndex =  vm.ringsLive.value!![vm.ringIndex].size - 1
                        }
                        point = vm.ringsLive.value!![vm.ringIndex][captured.selectedIndex]
                    }
                    // Pole mode ignores the index and uses the centroid of the hole at
                    // vm.removeIndex.
                    StatusResponse.POLE -> {
                        point = BlockViewModelFragment.centroid(
                            vm.holesLive.value!![vm.removeIndex])
                    }
                    // A calibration point has no list to step through.
                    StatusResponse.CALIB -> {
                    }
                }

                if (point != null) {
                    captured.latitude = point.latitude
                    captured.longitude = point.longitude
                    captured.height = point.altitude
                }

                // The panel is updated even when no point was found, using whatever coordinates
                // the fragment already holds.
                panel.setState(
                    captured.selectedIndex, captured.latitude, captured.longitude, captured.height
                )
                captured.refreshPanel()
                // The route name is built from the final index after wrapping.
                captured.setCurrentRoute("____${captured.selectedIndex}")
                return Unit
            }
            // Case 12 acts only when p1 is true. It posts a take-off message, resets the current
            // drone's upload flag and progress if a drone state exists, marks the replanned track
            // finished and shows the track dialog. It always returns false.
            12 -> {
                val p = p1 as Boolean
                val msg = p2 as String?
                if (p) {
                    val binding = captured as WorkFragment
                    EventBus.getDefault().post(MessageEvent(binding.getString(R.string.i_have_take_off)))
                    AppState.getCurrentDroneState()?.routeState?.apply {
                        isUploaded = false
                        uploadProgress = 0
                    }
                    Log.v("rovan", "finish upload plan to fcu")
                    binding.apply {
                        isSmartReplanTrackFinish = true
                        showTrackDialog()
                    }
                }
                return false
            }
            // Case 13 enables the view only while the points input is valid.
            13 -> {
                p1 as Number
                p2 as String
                val activity = captured as BlockShareActivity
                (activity.binding.view as TextView).isEnabled = (activity.binding.points as ValidatedEditText).valid
                return Unit
            }
            // Case 14 is a composable wrapper. For example, changed = 2 gives 2 and 0xb = 2, so
            // the group is skipped if the composer is skipping. With changed = 3, the masked value
            // is 3, so the captured lambda runs with the composer and 8.
            14 -> {
                val composer = p1 as Composer
                val changed = p2 as Number
                if ((changed.toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (captured as ComposableLambda).invoke(composer, 8)
                }
                return Unit
            }
            // Case 15 ignores an empty list. Otherwise it copies the points into a new PointChain
            // stored as the backward path, keeping pending true during the update, then emits
            // through a ListCallback built on the controller with case 2.
            15 -> {
                val points = p1 as List<*>
                val index = (p2 as Number).toInt()
                val tracker = captured as DroneController
                val callback = ListCallback(tracker, 2)
                val track = tracker.navigationState
                if (!points.isEmpty()) {
                    track.pending = true
                    val copy = ArrayList<LatLng2>()
                    copy.addAll(points as Collection<LatLng2>)
                    val waypoints = PointChain(0, copy, true)
                    track.backwardPath = waypoints

                    val p = ListUtils.first(copy)
                    TrackPoint(p.latitude, p.longitude, index % 2 == 1)
                    track.pending = false
                    track.emit { callback.invoke(it) }
                }
                return Unit
            }

            // Case 16 logs every name and value pair, but acts only on name "pairing" with value
            // "ok".
            16 -> {
                p1 as String
                PumpUtils.logAndRecord("rovan name: $p1 value: $p2")

                if (p1 == "pairing") {
                    // For the name "pairing", the value must be a String or this cast throws.
                    if (p2 as String == "ok") {
                        val pairingChecker = captured as PairingChecker
                        // The checker is marked connected only after more than 5 retries. For
                        // example, retryCount = 6 while disconnected sets connected to true, while
                        // retryCount = 5 changes nothing.
                        if (pairingChecker.retryCount > 5 && !pairingChecker.connected) {
                            pairingChecker.connected = true
                        }
                    }
                }

                return Unit
            }
            // Case 17 checks the prepend holder and then the append holder. A holder's value is
            // replaced with the captured hint only when clear returns true for that holder's
            // current value and load type.
            17 -> {
                val rawHint = p1 as HintPair
                val hint = p2 as HintPair
                if ((captured as HintNode).clear(rawHint.value, LoadType.PREPEND)) {
                    // Setting the value also emits it on the holder's flow.
                    rawHint.value = captured as HintNode
                }
                if ((captured as HintNode).clear(hint.value, LoadType.APPEND)) {
                    hint.value = captured as HintNode
                }
                return Unit
            }
            else -> {
                // Every other case number lands here. Under the recomposer lock, changed objects
                // are queued only when the state is at least Idle, and a Tracked object is queued
                // only if matches(1) is true.
                p1 as Set<Any>
                val param = p2 as NotifyKey
                val recomposer = captured as LayoutSnapshot
                val pending: Any?
                synchronized(recomposer.lock) {
                    pending = if (recomposer.stateHolder.value >= CompositionState.Idle) {
                        // For an ArraySet, only the first size slots of the backing array are
                        // read; later slots are not part of the set.
                        if (p1 is ArraySet<*>) {
                            val array = ((p1 as ArraySet<Any>).values as Array<Any?>)
                            repeat((p1 as ArraySet<Any>).size) { i ->
                                val value = array[i]!!
                                if (value is Tracked) {
                                    if (value.matches(1)) {
                                        recomposer.pending += value!!
                                    }
                                } else {
                                    recomposer.pending += value!!
                                }
                            }
                        } else {
                            p1.forEach { value ->
                                if (value is Tracked) {
                                    if (value.matches(1)) {
                                        recomposer.pending += value!!
                                    }
                                } else {
                                    recomposer.pending += value!!
                                }
                            }
                        }
                        // The snapshot result, which may be null, becomes the continuation to
                        // resume. When the state is below Idle, nothing is queued and nothing is
                        // resumed.
                        recomposer.snapshot()
                    } else null
                }
                // Resuming after the synchronized block means the resumed code runs without
                // holding recomposer.lock.
                if (pending != null) {
                    val it = Unit
                    (pending as CancellableContinuation<Unit>).resume(it)
                }
                return Unit
            }
        }
    }
}
