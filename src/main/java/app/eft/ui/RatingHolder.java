/*
 * Row holder keeping a NativeBridge binding, whose source must be a LinearLayout, and its own
 * array of eleven ratings rising from 3.0 to 4.2.
 */
package app.eft.ui;

import android.widget.LinearLayout;

import app.adapter.ViewHolder;

import app.block.NativeBridge;

public final class RatingHolder extends ViewHolder {

	public final NativeBridge binding;
	public final float[] ratings;


	public RatingHolder(NativeBridge binding) {
        super((LinearLayout) binding.source);

		this.binding = binding;
		this.ratings = new float[] {3.0F, 3.68F, 3.74F, 3.77F, 3.79F, 3.82F, 3.87F, 3.92F, 3.98F, 4.06F, 4.2F};
    }

}
