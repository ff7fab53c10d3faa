/*
 * Layout params that add a slot index and a fixed-size flag to width and height; they are built
 * from XML attributes or from explicit sizes.
 */
package app.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PagerLayoutParams
		extends ViewGroup.LayoutParams {
	public int slotIndex;
	public boolean fixedSize;

	public PagerLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public PagerLayoutParams(int width, int height) {
		super(width, height);
	}
}
