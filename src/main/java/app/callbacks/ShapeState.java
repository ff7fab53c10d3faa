/*
 * A drawable constant state that pairs a shape appearance with a bounds rectangle; newDrawable
 * builds a ShapeDrawable bound to this state and invalidates it.
 */
package app.callbacks;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ShapeState extends app.shape.ShapeAppearanceState {

    public final RectF bounds;


    public ShapeState(app.shape.ShadowShape shapeAppearanceModel, RectF rectF) {
        super(shapeAppearanceModel);
        this.bounds = rectF;
    }

    public ShapeState(ShapeState shapeState) {
        super(shapeState);
        // The copy shares the same RectF object, so changing it affects both states.
        this.bounds = shapeState.bounds;
    }

    @Override
    public Drawable newDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(this);
        shapeDrawable.shapeState = this;
        shapeDrawable.invalidateSelf();
        return shapeDrawable;
    }

}
