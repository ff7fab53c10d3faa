/*
 * Routes each value of a collected flow to one of several behaviours chosen by the integer kind.
 * The value and the target are both cast to the types that kind expects. Kinds 0 to 3 and 7 act on
 * fragments: they show a message or toast, hide the progress view and navigate. Kinds 4 to 6 store
 * a plan in AppState and then call back. The other kinds forward the value to a channel, a
 * progress bar, a listener, a host or a state holder. The secondary constructors set kind and
 * target together, and a kind used with the wrong target fails only when emit runs, with a
 * ClassCastException.
 */
package app.block3

import D7.SignalListener
import E7.V_2
import Y5.u_2
import android.util.Log
import app.blocks.AppState
import app.blocks.ui.PlanSelectHandler
import app.coroutine.FlowHost
import app.layout2.ProgressHolder
import app.map.OverlayActionLambda
import androidx.navigation.fragment.NavHostFragment
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.Plan
import app.drone.BaseActivity
import com.ixdenix.ags.ui.manage.BlockInfoFragment
import com.ixdenix.ags.ui.work.BlockEditFragment
import com.ixdenix.ags.ui.work.BlockMeasureFragment
import com.ixdenix.ags.ui.work.BlockSliceFragment
import com.ixdenix.ags.ui.work.WorkParamFragment
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import app.coroutine.F_2
import app.coroutine.ChannelProducer
import app.coroutine.c_2
import app.session.ValueStateHolder

// One collector shared by several screens; kind selects what a collected value does with target.
class ContinuationDispatch(val kind: Int, val target: Any?) : FlowCollector<Any?> {

    /**
     * Pairs kind 2 with the fragment, whose emitted values must be lists of ids.
     */
    constructor(fragment: BlockMeasureFragment, block: Block) : this(2, fragment)

    /**
     * Kind 5 calls onPlan with each plan once it is recorded.
     */
    constructor(onPlan: (Plan) -> Unit) : this(5, onPlan)

    /**
     * Kind 10 forwards each value into channel unchanged.
     */
    constructor(channel: SendChannel<Any?>) : this(10, channel)

    /**
     * Kind 9 relays every value through the host's collector and emitter.
     */
    constructor(host: FlowHost) : this(9, host)

    /**
     * Nothing is type-checked before a branch runs, so a value or target of the wrong type throws
     * ClassCastException inside the collecting flow.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> { (target as BlockInfoFragment).showMessage(2132018927); Unit }
            1 -> {
                val block = value as Block
                val fragment = target as BlockEditFragment
                (fragment.activity as BaseActivity).hideProgress()
                // The local block id is passed as a string argument, e.g. id 42 becomes "42".
                fragment.navigate(2131362691, "blockId", block.localBlockId.toString())
            }
            2 -> {
                val ids = value as List<*>
                val fragment = target as BlockMeasureFragment
                fragment.showToast(fragment.getString(2132017319))
                (fragment.activity as BaseActivity).hideProgress()
                // The activity's block model and the draft are cleared, so the next measure starts empty.
                fragment.resetBlock()
                // With inclusive set to true, the named destination is popped along with
                // everything above it before the new screen is pushed.
                NavHostFragment.findNavController(fragment).popBackStack(2131362694, true)
                // Only the first id is used, and an empty list throws IndexOutOfBoundsException.
                // Any Number is widened to Long, so Int 7 and Long 7 both give "7".
                fragment.navigate(2131362691, "blockId", (ids[0] as Number).toLong().toString())
            }
            3 -> {
                val fragment = target as BlockSliceFragment
                fragment.showToast(fragment.getString(2132017319))
                val viewModel = fragment.viewModel
                // Points and current change at once, while postValue delivers selection and
                // editing on the main thread later.
                viewModel.points.clear()
                viewModel.current = null
                viewModel.selection.postValue(null)
                viewModel.editing.postValue(false)
                (fragment.activity as BaseActivity).hideProgress()
                val args = arrayOf<Any>("blockId", fragment.block.localBlockId.toString())
                OverlayActionLambda(fragment, 2131362691, args, 1).invoke()
            }
            4 -> {
                val plan = value as Plan
                // The plan is stored globally before the handler runs, so the handler already sees
                // AppState updated.
                AppState.currentPlan = plan
                (target as PlanSelectHandler).invoke(plan)
            }
            5 -> {
                val plan = value as Plan
                AppState.currentPlan = plan
                (target as (Plan) -> Unit).invoke(plan)
            }
            6 -> {
                val plan = value as Plan
                AppState.currentPlan = plan
                (target as PlanSelectHandler).invoke(plan)
            }
            7 -> {
                Log.v("kestrel", "workparamfragment navigate(R.id.action_to_work)")
                val fragment = target as WorkParamFragment
                // When popup is null, dismissal is skipped and navigation still runs.
                fragment.popup?.dismiss()
                fragment.navigate(2131361931)
            }
            // Any Number is narrowed to Float, e.g. Int 50 gives 50.0f.
            8 -> { (target as ProgressHolder).progressView.setProgress((value as Number).toFloat()); Unit }
            9 -> relay(value as u_2)
            // If the channel is closed, send throws here, whereas kind 11 drops the value in that
            // case.
            10 -> (target as SendChannel<Any?>).send(value)
            11 -> sendQuietly(value as F_2)
            12 -> { (target as SignalListener).onSignal(value as Unit); Unit }
            else -> { (target as ValueStateHolder).valueState.value = value as c_2; Unit }
        }
    }

    /**
     * Only ClosedSendChannelException is caught; any other failure from send still propagates to the emitting flow.
     */
    suspend fun sendQuietly(value: F_2) {
        try {
            (target as ChannelProducer).channel.send(value)
        } catch (e: ClosedSendChannelException) {
            // a send that fails this way is dropped
        }
    }

    // Hands the value to the host's collector first, then to its emitter.
    suspend fun relay(value: u_2) {
        ((target as FlowHost).collector as V_2).class_(value)
        (target as FlowHost).emitter.emit(value)
    }
}
