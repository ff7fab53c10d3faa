package app.batch

import com.ixdenix.ags.repo.net.model.BlockInfo
import java.util.LinkedList

/**
 * Holds the block chosen once it is known, and the actions (app.pending.PendingAction) queued
 * until then; DispatchHolder.setConfig stores the block, runs the queue once and clears it.
 */
class ChoiceHolder {
    @JvmField
    var holder: BlockInfo? = null

    @JvmField
    val pending = LinkedList<Any>()

    /** Handle of the platform request that is waiting for the choice; cleared once it arrives. */
    @JvmField
    var platformHandle: Any? = null
}
