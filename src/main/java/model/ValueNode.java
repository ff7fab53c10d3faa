package model;

import java.util.Collection;

/**
 * A node that may stand for another (unwrap gives that one) and has items of its own; MockModeOp,
 * as an IterableSource, lists a node's items, of the unwrapped node when its flag is set.
 */
public interface ValueNode {
    ValueNode unwrap();

    Collection getItems();
}
