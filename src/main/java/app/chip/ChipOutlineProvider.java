/*
 * Supplies the outline that Android uses for shadows and clipping, for one of two view types
 * chosen by kind. For a Chip, it copies the outline of the chip's drawable, or makes the outline
 * transparent when there is none. For a CircleImageView, it rounds squareBounds outward to whole
 * pixels and sets a rounded rectangle whose radius is half the width. For square bounds this is a
 * circle.
 */
package app.chip;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.ixdenix.api.widget.CircleImageView;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    // kind 0: target is a Chip; any other kind: target is a CircleImageView
    public final int kind;
    public final View target;

    public ChipOutlineProvider(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        // The stored target is used instead of the view argument, so the provider describes the
        // view it was built for.
        View view2 = this.target;
        switch (this.kind) {
            case 0:
                android.graphics.drawable.Drawable lazyHolder = ((Chip) view2).getChipDrawable();
                if (lazyHolder != null) {
                    lazyHolder.getOutline(outline);
                    return;
                } else {
                    // With alpha 0, the outline casts no visible shadow while the chip has no
                    // drawable.
                    outline.setAlpha(0.0f);
                    return;
                }
            default:
                Rect rect = new Rect();
                ((CircleImageView) view2).squareBounds.roundOut(rect);
                // With a width of 40, the radius is 20.
                outline.setRoundRect(rect, rect.width() / 2.0f);
                return;
        }
    }
}
