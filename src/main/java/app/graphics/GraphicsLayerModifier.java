/*
 * Layout modifier holding a full set of graphics layer properties: scale, rotation, translation,
 * alpha, camera distance, transform origin, shape, clip, shadow elevation and colors, and
 * compositing strategy. Measuring passes the constraints unchanged to the single child and reports
 * the child's size. Placement goes to a DispatchLambda built from the child, tag 10 and this node.
 * toString lists the properties for debugging.
 */
package app.graphics;

import app.collections.EmptyHolder;
import app.core2.ModifierNode;
import app.dispatch.DispatchLambda;
import app.fling.LogHelper;
import device.tools.LayerBlock;
import layout.Child;
import layout.ChildLookup;
import layout.MeasureResult;
import node.LayoutModifier;
import node.MeasureScope;

public final class GraphicsLayerModifier extends ModifierNode implements LayoutModifier {
    public float scaleX;
    public float cameraDistance;
    /**
     * Printed by toString as its raw packed long, not as unpacked coordinates.
     */
    public long transformOrigin;
    public float translationY;
    /**
     * Shadow colors are packed longs that toString formats through LogHelper.appendColor.
     */
    public long ambientShadowColor;
    public float scaleY;
    public float shadowElevation;

    /**
     * Given a packed value, a layout direction and a density, the factory yields a RouteEditor.
     */
    public ShaderFactory shape;

    public boolean clip;

    public long spotShadowColor;

    public float alpha;
    /**
     * Printed as CompositingStrategy(value=...) with the raw int.
     */
    public int compositingStrategy;

    @Override
    public final boolean isClipped() {
        return false;
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, ChildLookup measurable, long constraints) {
        Child measured = measurable.childAt(constraints);
        int width = measured.width;
        int height = measured.height;
        // Same measure path as BlockGraphicsLayerModifier, but with tag 10 and this node as the
        // lambda's arguments.
        DispatchLambda placement = new DispatchLambda(measured, 10, this);
        return scope.layout(
                width,
                height,
                EmptyHolder.empty,
                placement
        );
    }

    public final String toString() {
        // The output begins with the label SimpleGraphicsLayerModifier.
        StringBuilder sb = new StringBuilder("SimpleGraphicsLayerModifier(scaleX=");
        sb.append(this.scaleX);
        sb.append(", scaleY=");
        sb.append(this.scaleY);
        sb.append(", alpha = ");
        sb.append(this.alpha);
        sb.append(", translationX=");
        sb.append(this.translationX);
        sb.append(", translationY=");
        sb.append(this.translationY);
        sb.append(", shadowElevation=");
        sb.append(this.shadowElevation);
        sb.append(", rotationX=");
        sb.append(this.rotationX);
        sb.append(", rotationY=");
        sb.append(this.rotationY);
        sb.append(", rotationZ=");
        sb.append(this.rotationZ);
        sb.append(", cameraDistance=");
        sb.append(this.cameraDistance);
        sb.append(", transformOrigin=");
        long transformOrigin = this.transformOrigin;
        int unspecified = TransformOrigin.unspecified;
        sb.append("TransformOrigin(packedValue=" + transformOrigin + ")");
        sb.append(", shape=");
        sb.append(this.shape);
        sb.append(", clip=");
        sb.append(this.clip);
        // renderEffect is printed as a fixed null text.
        sb.append(", renderEffect=null, ambientShadowColor=");
        long ambientShadowColor = this.ambientShadowColor;
        // Each appendColor call receives the color and the label of the next property, so the
        // separator for the following field comes from this call.
        LogHelper.appendColor(ambientShadowColor,sb, ", spotShadowColor=");
        long spotShadowColor = this.spotShadowColor;
        LogHelper.appendColor(spotShadowColor,sb, ", compositingStrategy=");
        sb.append("CompositingStrategy(value=" + this.compositingStrategy + ")");
        sb.append(')');
        return sb.toString();
    }

    public float translationX;
    public float rotationZ;
    /**
     * Not included in toString.
     */
    public LayerBlock layerBlock;
    public float rotationX;
    public float rotationY;
}
