package manage

import account.DroneApiRepository
import app.functions.Transformer
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.ui.manage.BlockInfoFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A block job of BlockInfoFragment, run by launchInLifecycle (invoke gets the continuation).
 * Kind 6 (DispatchLambda kind 12, after a rename): saves the block on the server under its new
 * name; an error is shown, success shows the renamed block.
 */
class BlockTask(
    @JvmField val block: Block,
    @JvmField val fragment: BlockInfoFragment,
    @JvmField val completion: Any?,
    @JvmField val kind: Int,
) : Transformer {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    suspend fun run() {
        val error = DroneApiRepository.updateBlock(block.blockId, block)
        if (error != null) {
            fragment.showMessage(error)
        } else {
            fragment.viewModel.liveData.postValue(block)
        }
    }
}
