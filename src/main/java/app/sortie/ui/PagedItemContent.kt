/*
 * Composable body for one row of the paged sortie count list. It reads the item at the given
 * index, looks up whether that day is expanded and its detail rows, and draws them through the
 * fragment's SortieCountItem. Both lookups use the item's start date formatted as yyyy-MM-dd as
 * the key.
 */
package app.sortie.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import app.blocks.SortieViewModel
import app.ui.lambda2.OnConfirmListener
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment
import kotlin.jvm.internal.Lambda
import util.TimeUtils

class PagedItemContent(
    val state: LazyPagingItems<UserSortieCount>,
    val fragment: FlightManagementFragment,
    val viewModel: SortieViewModel,
    val toDetail: ToDetailReference,
    val statusMap: State<Map<String, Boolean>?>,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(items: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        // If the index bits of flags are unset, they are filled in from whether the composer saw
        // the index change. The row is skipped only when the masked result is 144 and the composer
        // may skip.
        if (((flags and 0x70).let { if (it == 0) flags or (if (composer.changed(index)) 32 else 16) else flags } and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A slot with no loaded item yields null, and the row then composes nothing.
            val item = state[index] ?: return
            val status = statusMap.value
            // A missing map or date key counts as collapsed. Missing details become an empty list.
            val expanded = status?.get(TimeUtils.formatTime(item.startDate, "yyyy-MM-dd")) ?: false
            val detailMap = viewModel.sortieDetails.value
            val details = detailMap?.get(TimeUtils.formatTime(item.startDate, "yyyy-MM-dd")) ?: emptyList()
            fragment.SortieCountItem(item, expanded, details, OnConfirmListener(23, viewModel), toDetail, composer, 262656)
        }
    }
}
