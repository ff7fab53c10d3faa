/*
 * Layout modifier that measures its single child with the incoming constraints and reports the
 * child's own size, with no alignment lines. Placement is handed to a DispatchLambda built from
 * the measured child, tag 9 and this node, whose block field holds the layer update.
 */
package app.graphics;

import app.collections.EmptyHolder;
import app.core2.ModifierNode;
import app.dispatch.DispatchLambda;
import app.painter.GraphicsLayerUpdate;
import layout.Child;
import layout.ChildLookup;
import layout.MeasureResult;
import node.LayoutModifier;
import node.MeasureScope;

public final class BlockGraphicsLayerModifier extends ModifierNode implements LayoutModifier {
    public GraphicsLayerUpdate block;

    @Override
    public final boolean isClipped() {
        return false;
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, ChildLookup measurable, long constraints) {
        // The child gets the same constraints unchanged, so this node adds no size of its own.
        Child measured = measurable.childAt(constraints);
        int width = measured.width;
        int height = measured.height;
        // Tag 9 and this node are passed to the lambda, which is used for placing the child.
        DispatchLambda placement = new DispatchLambda(measured, 9, this);
        return scope.layout(
                width,
                height,
                EmptyHolder.empty,
                placement
        );
    }

    public final String toString() {
        return "BlockGraphicsLayerModifier(block=" + this.block + ')';
    }
}
