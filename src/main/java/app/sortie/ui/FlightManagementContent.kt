/*
 * Implements the restart lambda type (Composer, Int) -> Unit: each invoke forwards the stored
 * count, expansion flag, list, listener and reference to the fragment's SortieCountItem with the
 * supplied composer.
 */
package app.sortie.ui

import androidx.compose.runtime.Composer
import app.composer.ComposeStateHelper
import com.ixdenix.ags.model.UserSortieCount
import app.ui.lambda2.OnConfirmListener
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment

/**
 * Captures the arguments to re-run SortieCountItem (renderSummary) when Compose restarts this scope.
 */
class FlightManagementContent(
    private val fragment: FlightManagementFragment,
    private val count: UserSortieCount,
    private val expanded: Boolean,
    private val list: List<*>,
    private val scope: OnConfirmListener,
    private val state: ToDetailReference,
    private val changed: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed1: Int) {
        // The flags come from the stored changed value with bit 1 set, not from the changed1
        // argument, and ComposeStateHelper turns them into the flags passed on.
        val changed = ComposeStateHelper.updateChangedFlags(changed or 1)

        this.fragment.SortieCountItem(
            count,
            expanded,
            list,
            scope,
            state,
            composer,
            changed
        )
    }
}
