/*
 * Draws a loading spinner of twelve rounded bars spaced 30 degrees apart around the centre, each
 * drawn more opaque than the one before. The bar outline is cached in a Path and rebuilt only when
 * the bounds size changes. A repeating ValueAnimator supplies the angle: onAnimationUpdate snaps
 * it to a multiple of 30 and invalidates, and draw rotates the whole ring by that angle, so the
 * ring steps one bar at a time rather than turning smoothly. start and stop attach and detach this
 * drawable as the update listener.
 */
package app.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public final class RotatingSpinnerDrawable extends DrawableWrapper implements Animatable, ValueAnimator.AnimatorUpdateListener
{

	public RotatingSpinnerDrawable()
	{
		super(0);
		path = new Path();
		paintedWidth = 0;
		paintedHeight = 0;
		rotation = 0;
		// Counts from 30 to 3600 over 10 seconds with linear timing, restarting forever: roughly
		// one 30-degree step every 84 ms.
		animator = ValueAnimator.ofInt(30, 3600);
		final ValueAnimator animator = this.animator;
		animator.setDuration(10000L);
		animator.setInterpolator(null);
		animator.setRepeatCount(-1);
		animator.setRepeatMode(1);
	}

	@Override
	public final void draw( Canvas canvas )
	{
		final Rect bounds = getBounds();
		final int boundsWidth = bounds.width();
		final int boundsHeight = bounds.height();

		// The bar's half-thickness is a 22nd of the width, at least 1. For a width of 110 it is 5,
		// giving end-cap circles centred at x 105 and 85 with the rectangle between them, so the
		// bar spans x 80 to 110 on the mid-line.
		final float lineWidth = Math.max(1.0f, (float) boundsWidth / 22.0f);
		final Path path = this.path;
		if (paintedWidth != boundsWidth || paintedHeight != boundsHeight)
		{
			path.reset();
			final float x = (float) boundsWidth - lineWidth;
			final float y = (float) boundsHeight / 2.0f;
			final Path.Direction direction = Path.Direction.CW;
			path.addCircle(x, y, lineWidth, direction);
			path.addRect(((float) boundsWidth - 5.0f * lineWidth), y - lineWidth, x, y + lineWidth, direction);
			path.addCircle(((float) boundsWidth - 5.0f * lineWidth), y, lineWidth, direction);
			this.paintedWidth = boundsWidth;
			this.paintedHeight = boundsHeight;
		}

		final int offset = this.rotation;

		canvas.save();
		final float rotation = (float) offset;
		final float centerX = (float) boundsWidth / 2.0f;
		final float centery = (float) boundsHeight / 2.0f;
		canvas.rotate(rotation, centerX, centery);
		// Each bar is rotated a further 30 degrees before drawing, so the twelve bars fill 360
		// degrees, and the first sits 30 degrees past the base rotation.
		for (int i = 0; i < 12; i++)
		{
			((Paint) delegate).setAlpha((i + 5) * 17);
			canvas.rotate(30.0f, centerX, centery);
			canvas.drawPath(path, (Paint) delegate);
		}
		canvas.restore();
	}

	@Override
	public final boolean isRunning()
	{
		return this.animator.isRunning();
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animator)
	{
		// Integer division snaps to a multiple of 30: an animated value of 1234 gives a rotation
		// of 1230.
		this.rotation = 30 * (((int) animator.getAnimatedValue()) / 30);
		invalidateSelf();
	}

	@Override
	public final void start()
	{
		final ValueAnimator animator = this.animator;
		// The listener is added only when the animator is not running. stop removes all listeners,
		// so start followed by stop does not pile up duplicates.
		if (!animator.isRunning())
		{
			animator.addUpdateListener(this);
			animator.start();
		}
	}

	@Override
	public final void stop()
	{
		final ValueAnimator animator = this.animator;
		if (animator.isRunning())
		{
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
	}

	public final Path path;
	public int paintedWidth;
	public int paintedHeight;
	public int rotation;
	public final ValueAnimator animator;
}
