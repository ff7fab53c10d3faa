/*
 * Runs one suspending block job chosen by type. Type 0 asks for the block's message and shows or
 * clears it on a BlockInfoFragment, type 1 fetches block parameters by id and hands them to a
 * callback, and type 2 removes a plan through a flow. Any other type repeats the message request
 * for a BlockDetailFragment. Each branch casts target without a check, so a target whose class
 * does not match the type throws ClassCastException when the job is invoked.
 */
package app.block3

import account.BlockIdRequest
import account.DroneApiRepository
import app.blocks.ui.RemoveLocalBlockCallback
import app.ui.events.BaseFragment as MessageFragment
import app.block2.BlockSuspendLambda
import app.block2.removePlanSuspend
import com.ixdenix.ags.repo.net.model.DroneParam
import com.ixdenix.ags.ui.manage.BlockInfoFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import runtimeutil.WorkDispatchers

// Block jobs started from the block screens; type selects the job and target is a fragment or a callback
class BlockDataCoroutine : suspend () -> Unit {
    val type: Int
    val blockId: Long
    val target: Any

    constructor(blockId: Long, fragment: MessageFragment, type: Int) {
        this.type = type
        this.blockId = blockId
        this.target = fragment
    }

    /**
     * This constructor always sets type to 1, so a function target can only reach the fetch
     * branch.
     */
    constructor(blockId: Long, callback: (DroneParam?) -> Unit) {
        this.type = 1
        this.blockId = blockId
        this.target = callback
    }

    override suspend fun invoke() {
        // Any type other than 0, 1 or 2 falls to the last branch.
        when (type) {
            // The request carries blockId and a fixed 3; a null result clears the shown message
            // instead of leaving an old one.
            0 -> DroneApiRepository.requestMessage(BlockIdRequest(blockId, null, 3)).also {
                if (it != null) {
                    (target as BlockInfoFragment).showMessage(it)
                } else {
                    (target as BlockInfoFragment).clearMessage()
                }
            }
            1 -> {
                // The cast to a function type can't be checked at runtime, hence the suppression;
                // the first value of the fetched pair is passed on as DroneParam?, so a null
                // reaches the callback as is.
                @Suppress("UNCHECKED_CAST")
                (target as (DroneParam?) -> Unit).invoke(
                    DroneApiRepository.fetchById(blockId).first as DroneParam?
                )
            }
            // The flow is moved onto the background worker, and every value it gives goes to a
            // RemoveLocalBlockCallback for this block and fragment.
            2 -> flow<Int> { removePlanSuspend(blockId, this) }
                .catch { BlockSuspendLambda(3, 2, null).invoke(this, it, null) }
                .flowOn(WorkDispatchers.background)
                .collect(RemoveLocalBlockCallback(target as BlocksFragment, blockId))
            else -> DroneApiRepository.requestMessage(BlockIdRequest(blockId, null, 3)).also {
                if (it != null) {
                    (target as BlockDetailFragment).showMessage(it)
                } else {
                    (target as BlockDetailFragment).clearMessage()
                }
            }
        }
    }
}
