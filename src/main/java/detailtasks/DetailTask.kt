package detailtasks

import app.drone2.saveBlockName
import app.drone2.saveBlockPlanName
import app.sortie.ui.BooleanResultHandler
import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

/**
 * A rename job of BlockDetailFragment, started on a background dispatcher by DispatchLambda; the
 * constructor's argument order picks the kind. Kind 1 (fragment first, the rename dialog's result)
 * saves the new name with saveBlockPlanName; kind 2 (names first, the block-choice popup's result)
 * saves it with saveBlockName. Both report back through [handler].
 */
class DetailTask : suspend () -> Unit {
    @JvmField val fragment: BlockDetailFragment
    @JvmField val names: List<*>
    @JvmField val handler: BooleanResultHandler
    @JvmField val completion: Any?
    @JvmField val kind: Int

    constructor(fragment: BlockDetailFragment, names: List<*>, handler: BooleanResultHandler, completion: Any?, kind: Int) {
        this.fragment = fragment
        this.names = names
        this.handler = handler
        this.completion = completion
        this.kind = kind
    }

    constructor(names: List<*>, fragment: BlockDetailFragment, handler: BooleanResultHandler, completion: Any?, kind: Int) {
        this.fragment = fragment
        this.names = names
        this.handler = handler
        this.completion = completion
        this.kind = kind
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        when (kind) {
            1 -> saveBlockPlanName(fragment, names as List<String>, handler)
            else -> saveBlockName(names as List<String>, fragment, handler)
        }
    }
}
