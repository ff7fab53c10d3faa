package app.layout;

/**
 * The position of a laid-out node: whether it is still attached, and how an offset in its own
 * space maps into the space it is asked about. Offsets are packed longs (x in the high 32 bits,
 * y in the low 32 bits, both float bits), as app.locals.LocalMap.packOffset makes them.
 */
public interface Coordinates {

    /** True while the node is attached to the layout tree. */
    boolean isAttached();

    /** The packed offset localOffset of this node converted to the coordinates of its root view. */
    long convertOffset(long localOffset);
}
