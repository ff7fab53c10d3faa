/*
 * Runs one fragment action picked by the type code: 0 refreshes the block, 1 rebinds the current
 * plan, 2 launches a load coroutine for the block id, and any other code launches a list dialog in
 * the fragment's scope.
 */
package app.sortie.ui

import com.ixdenix.ags.ui.workManagement.BlockDetailFragment

class BlockDetailAction(private val fragment: BlockDetailFragment, private val type: Int) :
    () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                fragment.refreshBlock()
            }

            1 -> {
                fragment.bindPlan(fragment, fragment.plan!!)
            }

            2 -> {
                // Local blocks run on the Default dispatcher with mode 1, others in the fragment
                // scope with mode 0; a null blockId launches nothing.
                if (fragment.isLocal) {
                    fragment.blockId?.let { id ->
                        fragment.launchOn(
                            kotlinx.coroutines.Dispatchers.Default,
                            BlockDetailCoroutine(id, fragment, 1)
                        )
                    }
                } else {
                    fragment.blockId?.let { id -> fragment.launchInScope(BlockDetailCoroutine(id, fragment, 0)) }
                }
            }

            else -> {
                fragment.launchInScope(ListDialog(1, null))
            }
        }
    }
}
