/*
 * Draws a filled arrow pointing down: a shaft running from the top edge into a head whose tip sits
 * at the bottom centre and whose wings reach the left and right edges at mid-height. The outline
 * is rebuilt into a cached Path only when the bounds size changes. Drawing uses the grey
 * anti-aliased fill Paint that DrawableWrapper creates for mode 0.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public final class ArrowDrawable extends DrawableWrapper
{

	public ArrowDrawable()
	{
		super(0);
		path = new Path();
		paintedWidth = 0;
		paintedHeight = 0;
	}

	@Override
	public final void draw( Canvas canvas )
	{
		final Rect bounds = getBounds();
		final int boundsWidth = bounds.width();
		final int boundsHeight = bounds.height();

		// The shaft width is 30/225 of the bounds width, truncated by integer division: a width of
		// 225 gives 30, and a width of 100 gives 13.
		int lineWidth = (30 * boundsWidth) / 225;
		int previousLineWidth = lineWidth;
		final Path path = this.path;
		// The size fields start at 0, so the first draw builds the path unless the bounds are 0 by
		// 0, in which case the path stays empty.
		if (paintedWidth != boundsWidth || paintedHeight != boundsHeight)
		{
			path.reset();
			// This inset sets where the head's inner edge meets the wing; for a line width of 30
			// it is about 21.2.
			float value = 0.70710677f * previousLineWidth;
			path.moveTo(boundsWidth / 2.0f, (float) boundsHeight);
			float centerY = (boundsHeight / 2.0f);
			path.lineTo(0.0f, centerY);
			float centerYoff = centerY - value;
			path.lineTo(value, centerYoff);
			value = previousLineWidth / 0.70710677f;
			float strokeOffset = previousLineWidth / 2.0f;
			float strokeWidth_offset = (boundsWidth / 2.0f) - strokeOffset;
			float bottom_offset = (boundsHeight - value) - strokeOffset;
			path.lineTo(strokeWidth_offset, bottom_offset);
			path.lineTo(strokeWidth_offset, 0.0f);
			float top = 0.0f;
			strokeWidth_offset = (boundsWidth / 2.0f) + strokeOffset;
			path.lineTo(strokeWidth_offset, top);
			path.lineTo(strokeWidth_offset, bottom_offset);
			float left_plus_offset = boundsWidth - 0.70710677f * previousLineWidth;
			path.lineTo(left_plus_offset, centerYoff);
			path.lineTo((float) boundsWidth, centerY);
			path.close();
			this.paintedWidth = boundsWidth;
			this.paintedHeight = boundsHeight;
		}
		// delegate is the Paint from DrawableWrapper's mode-0 setup, so setPaintColor and setAlpha
		// recolour the arrow.
		canvas.drawPath(path, (Paint) delegate);
	}

	public final Path path;
	public int paintedWidth;
	public int paintedHeight;

}
