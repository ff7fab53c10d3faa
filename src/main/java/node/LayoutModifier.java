package node;

import layout.ChildLookup;
import layout.MeasureResult;

/**
 * A modifier that takes part in measuring and placing the element it is set on (a graphics layer
 * modifier passes the child's size through and places it in its layer).
 */
public interface LayoutModifier {
    /** Whether the element's content is clipped to its bounds. */
    boolean isClipped();

    /**
     * Measures the element's content ({@code measurable}) within the packed {@code constraints}
     * and returns the size taken and how the content is placed, built by {@code scope.layout}.
     */
    MeasureResult measure(MeasureScope scope, ChildLookup measurable, long constraints);
}
