/*
 * Flow collector that, on every emission, removes the plan entry with a given local block id from
 * the view model's allPlans list. It then republishes that list through the block list live data.
 * The emitted value itself is never read.
 */
package app.blocks.ui;

import android.util.Log;

import app.blocks.BlockListViewModel;
import app.blocks.PlanEntry;

import com.ixdenix.ags.ui.work.BlocksFragment;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Iterator;

public final class RemoveLocalBlockCallback implements FlowCollector {
    public final BlocksFragment fragment;
    public final long localBlockId;

    public RemoveLocalBlockCallback(BlocksFragment blocksFragment, long j) {
        this.fragment = blocksFragment;
        this.localBlockId = j;
    }

    @Override
    public final Object emit(Object obj,
                             Continuation continuation) {
        BlockListViewModel viewModel = this.fragment.getSafeActionViewModel();
        ArrayList allPlans = viewModel.allPlans;
        long j = this.localBlockId;
        Iterator iterator = allPlans.iterator();
        while (iterator.hasNext()) {
            PlanEntry b = (PlanEntry) iterator.next();
            Log.v("tester", "removeLocalBlock localBlockId:" + j + " b.bp.localBlockId:" + b.block.getLocalBlockId());
            // Only the first match is removed. The break right after remove stops the iterator
            // from advancing over the changed list, which would throw
            // ConcurrentModificationException.
            if (j == b.block.getLocalBlockId()) {
                allPlans.remove(b);
                break;
            }
        }
        // The same list object is published even when no entry matched.
        viewModel.getBlockList().setValue(allPlans);
        return Unit.INSTANCE;
    }
}
