/*
 * Single-argument lambda with two separate uses, chosen by kind, which is why its fields are
 * untyped. Kind 0 receives a LazyListScope and adds one composable item per slot of the paged
 * sortie counts, each drawn by PagedItemContent. Any other kind receives a navigation back stack
 * entry and adds it to a NavController, together with the entries recorded up to it. The fields
 * are cast in invoke to the types each kind expects, so a wrong pairing fails only when the lambda
 * is invoked.
 */
package app.sortie.ui

import android.os.Bundle
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.addEntryToBackStack
import androidx.paging.compose.LazyPagingItems
import com.ixdenix.ags.model.UserSortieCount
import app.blocks.SortieViewModel
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class LazyListBuilder(
    val state: Any?,
    val fragment: Any?,
    val viewModel: Any?,
    val toDetail: Any?,
    val statusMap: Any?,
    val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val builder = p1 as LazyListScope
                val pagingState = state as LazyPagingItems<UserSortieCount>?
                if (pagingState != null) {
                    val itemCount = pagingState.itemCount
                    val content = PagedItemContent(
                        pagingState,
                        fragment as FlightManagementFragment,
                        viewModel as SortieViewModel,
                        toDetail as ToDetailReference,
                        statusMap as State<Map<String, Boolean>?>,
                    )
                    // The row content is wrapped in a tracked composable lambda under a fixed key.
                    val itemContent = composableLambdaInstance(-1398835344, true, content)
                    // The count is read from the paging state when the list is built. Each index
                    // from 0 to count minus 1 is passed to PagedItemContent.
                    builder.items(
                        count = itemCount,
                        itemContent = itemContent as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
            }
            else -> {
                val entry = p1 as NavBackStackEntry
                (state as Ref.BooleanRef).element = true
                val entries = fragment as ArrayList<NavBackStackEntry>
                val index = entries.indexOf(entry)
                val restored: List<NavBackStackEntry>
                // Entries from the recorded position up to and including this one are restored
                // with it, and the position moves past it. For example, start 2 and index 4 give
                // the entries at 2, 3 and 4, and the next start is 5. subList throws if start is
                // past index + 1.
                if (index != -1) {
                    val lastIndex = viewModel as Ref.IntRef
                    val start = lastIndex.element
                    val end = index + 1
                    restored = entries.subList(start, end)
                    lastIndex.element = end
                } else {
                    // An entry that is not in the list brings no other entries and leaves the
                    // recorded position unchanged.
                    restored = emptyList()
                }
                // The entry is added with its own destination and with the optional Bundle held in
                // statusMap.
                val destination = entry.destination
                (toDetail as NavController).addEntryToBackStack(destination, statusMap as Bundle?, entry, restored)
            }
        }
    }
}
