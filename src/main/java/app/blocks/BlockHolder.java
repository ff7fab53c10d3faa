/*
 * Holds a list of blocks in one public, untyped, mutable field.
 */
package app.blocks;

import java.util.List;

public final class BlockHolder {
    public List blocks;
}
