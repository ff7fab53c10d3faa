/*
 * Pairs one Block with a mutable flag recording whether it is selected.
 */
package app.block3;

import com.ixdenix.ags.model.Block;

public final class BlockSelection {
    public Block block;
    public boolean selected;
}
