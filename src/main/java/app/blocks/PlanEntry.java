package app.blocks;

import com.ixdenix.ags.model.BlockPlan;

/**
 * Pairs a block plan with its index.
 */
public final class PlanEntry {
    /**
     * The index is stored beside the plan, so its position stays known after the list is sorted.
     */
    public final BlockPlan block;
    public final int index;

    public PlanEntry(int index, BlockPlan block) {
        this.index = index;
        this.block = block;
    }
}
