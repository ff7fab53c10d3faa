/*
 * Flow collector that applies each emitted Plan to a fixed BlockPlan and shows it on a
 * BlocksFragment. For a non-null plan it stores the plan on the block plan and sets the fragment's
 * boundary from it. It then parses the plan's track into a list of points and, depending on the
 * block type, passes those points to the fragment's route view model. A null emission changes
 * nothing.
 */
package app.blocks.ui;

import app.breakpoint.PumpUtils;
import app.geo.LatLng2;

import android.util.Log;

import com.ixdenix.ags.model.Block;
import com.ixdenix.ags.model.BlockPlan;
import com.ixdenix.ags.model.Plan;
import com.ixdenix.ags.ui.work.BlocksFragment;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;

public final class PlanApplyCallback implements FlowCollector {
    public final BlockPlan blockPlan;
    public final BlocksFragment fragment;

    public PlanApplyCallback(BlockPlan blockPlan, BlocksFragment blocksFragment) {
        this.blockPlan = blockPlan;
        this.fragment = blocksFragment;
    }

    @Override
    public final Object emit(Object obj,
                             Continuation continuation) {
        Plan plan = (Plan) obj;
        if (plan != null) {
            BlockPlan blockPlan2 = this.blockPlan;
            blockPlan2.setPlan(plan);
            this.fragment.setBoundary(blockPlan2.getBoundary(), blockPlan2.getAltitude());
            // The track-type branch below casts element 0 of this list to LatLng2.
            ArrayList parseConfigItems = PumpUtils.parseConfigItems(plan.getTrack());
            Log.v("tester", "routes:" + parseConfigItems + " bp.blockType:" + blockPlan2.getBlockType());
            int blockType = blockPlan2.getBlockType();
            Block.Companion companion = Block.Companion;
            BlocksFragment blocksFragment = this.fragment;
            // Block type: the points go out with the BLOCK_TRACK action only when there are any,
            // so an empty track leaves the current track as it was. Any type other than block or
            // track stops after the boundary is set.
            if (blockType == companion.getTYPE_BLOCK()) {
                if (!parseConfigItems.isEmpty()) {
                    blocksFragment.getRouteViewModel().updateTrack(parseConfigItems, DroneCommandAction.BLOCK_TRACK);
                }
            } else if (blockType != companion.getTYPE_TRACK()) {
            } else {
                // Track type: the first point becomes the current point, and the route live data
                // is set afterwards even when the list is empty, which replaces any earlier route.
                if (!parseConfigItems.isEmpty()) {
                    blocksFragment.getRouteViewModel().setCurrentPoint((LatLng2) parseConfigItems.get(0));
                }
                blocksFragment.getRouteViewModel().getRouteLiveData().setValue(parseConfigItems);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
