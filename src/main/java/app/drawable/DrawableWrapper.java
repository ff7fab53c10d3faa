/*
 * Base Drawable that runs in one of two modes, fixed at construction. In mode 1 it forwards most
 * Drawable calls to a wrapped Drawable held in delegate. When that delegate is null, some calls
 * fall back to Drawable's own behaviour and others do nothing. In any other mode, delegate is a
 * Paint that subclasses draw with, and the overridden calls run Drawable's own behaviour.
 * setAlpha, setColorFilter(ColorFilter) and setPaintColor cast delegate to Paint in every mode, so
 * they need a Paint there. getOpacity reports TRANSLUCENT in every mode.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import graphics.icon.DrawableCompatHelper;

public abstract class DrawableWrapper extends Drawable
{
	public Object delegate;
	public final int mode;

	/**
	 * In mode 1 delegate stays null until the caller assigns the wrapped Drawable; until then,
	 * mode-1 calls take their null branch.
	 */
	public DrawableWrapper(final int i)
	{
		this.mode = i;
    switch (mode)
    {
      default:
        Paint paint = new Paint();
        delegate = paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The default fill is opaque grey. Subclasses recolour it through setPaintColor and change
        // its transparency through setAlpha.
        paint.setColor(0xFFAAAAAA);
        break;
      case 1:

        break;

    }

  }

	@Override
	public void clearColorFilter()
	{
		switch (mode)
		{
			default:
				super.clearColorFilter();
				break;
			// In mode 1 with a delegate, only the wrapped drawable's filter is cleared, not this
			// wrapper's.
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					drawable.clearColorFilter();
				}
				else
				{
					super.clearColorFilter();
				}
				break;

		}
	}

	@Override
	public void jumpToCurrentState()
	{
		switch (mode)
		{
			default:
				super.jumpToCurrentState();
				break;
			// Unlike most mode-1 branches, a null delegate here does nothing rather than calling
			// super.
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					drawable.jumpToCurrentState();
				}
				break;

		}
	}

	@Override
	public Drawable getCurrent()
	{
		switch (mode)
		{
			default:
				return super.getCurrent();
			// For a wrapped drawable that switches between children, this returns that drawable's
			// current child, not this wrapper.
			case 1:
				Drawable drawable = (Drawable) delegate;
				Drawable currentDrawable;
				if (null != drawable)
				{
					currentDrawable = drawable.getCurrent();
				}
				else
				{
					currentDrawable = super.getCurrent();
				}
				return currentDrawable;

		}
	}

	@Override
	public int getOpacity()
	{
		// Fixed as TRANSLUCENT whatever the paint or wrapped drawable holds, so the view system
		// never treats this drawable as opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(final int alpha)
	{
		((Paint) delegate).setAlpha(alpha);
	}

	@Override
	public void setChangingConfigurations(final int configs)
	{
		switch (mode)
		{
			default:
				super.setChangingConfigurations(configs);
				break;
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					drawable.setChangingConfigurations(configs);
				}
				else
				{
					super.setChangingConfigurations(configs);
				}
				break;

		}
	}

	/**
	 * Unlike the two-argument overload below, this method never forwards to a wrapped drawable; it
	 * always casts delegate to Paint.
	 */
	@Override
	public void setColorFilter(final ColorFilter colorFilter)
	{
		((Paint) delegate).setColorFilter(colorFilter);
	}

	@Override
	public void setColorFilter(final int color, final PorterDuff.Mode mode)
	{
		// The parameter named mode hides the field, so the switch has to read this.mode.
		switch (this.mode)
		{
			default:
				super.setColorFilter(color, mode);
				break;
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					drawable.setColorFilter(color, mode);
				}
				else
				{
					super.setColorFilter(color, mode);
				}
				break;

		}
	}

	@Override
	public boolean getPadding(final Rect rect)
	{
		// The starting true is always overwritten, since every branch assigns padding.
		boolean padding = true;
		switch (mode)
		{
			default:
				padding = super.getPadding(rect);
				break;
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					padding = drawable.getPadding(rect);
				}
				else
				{
					padding = super.getPadding(rect);
				}
				break;

		}
		return padding;
	}

	@Override
	public boolean setState(final int[] stateSet)
	{
		switch (mode)
		{
			default:
				return super.setState(stateSet);
			// In mode 1 with a delegate, super is not called, so this wrapper's own state set
			// stays unchanged and getState reports the wrapped drawable's state instead.
			case 1:
				Drawable drawable = (Drawable) delegate;
				boolean visible;
				if (null != drawable)
				{
					visible = drawable.setState(stateSet);
				}
				else
				{
					visible = super.setState(stateSet);
				}

				return visible;

		}
	}

	@Override
	public boolean onLevelChange(final int level)
	{
		boolean visible = true;
		switch (this.mode)
		{
			default:
				visible = super.onLevelChange(level);
				break;
			case 1:
				Drawable drawable = (Drawable) this.delegate;
				if (null != drawable)
				{
					// Calls setLevel rather than onLevelChange, so the wrapped drawable stores the
					// level itself and runs its own level handling only when the value changes.
					visible = drawable.setLevel(level);
				}
				else
				{
					visible = super.onLevelChange(level);
				}
				break;

		}
		return visible;
	}

	@Override
	public int[] getState()
	{
		switch (mode)
		{
			default:
				return super.getState();
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					return drawable.getState();
				}
				else
				{
					return super.getState();
				}

		}
	}

	@Override
	public void applyTheme(final Resources.Theme theme)
	{
		switch (mode)
		{
			default:
				super.applyTheme(theme);
				break;
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					// Theming and the hotspot calls below go through DrawableCompatHelper; in mode
					// 1 a null delegate skips them.
					DrawableCompatHelper.applyTheme(drawable, theme);
				}
				break;

		}
	}

	@Override
	public int getMinimumWidth()
	{
		switch (mode)
		{
			default:
				return super.getMinimumWidth();
			case 1:
				Drawable drawable = (Drawable) delegate;
				int minimumWidth;
				if (null != drawable)
				{
					// Minimum width and height come from the wrapped drawable when one exists;
					// otherwise they come from Drawable's own defaults.
					minimumWidth = drawable.getMinimumWidth();
				}
				else
				{
					minimumWidth = super.getMinimumWidth();
				}
				return minimumWidth;

		}
	}

	@Override
	public int getMinimumHeight()
	{
		switch (mode)
		{
			default:
				return super.getMinimumHeight();
			case 1:
				Drawable drawable = (Drawable) delegate;
				int minimumHeight;
				if (null != drawable)
				{
					minimumHeight = drawable.getMinimumHeight();
				}
				else
				{
					minimumHeight = super.getMinimumHeight();
				}
				return minimumHeight;

		}
	}

	@Override
	public void setFilterBitmap(final boolean paint)
	{
		switch (mode)
		{
			default:
				super.setFilterBitmap(paint);
				break;
			// Bitmap filtering and the hotspot settings are forwarded only; with a null delegate
			// the call is dropped rather than handed to super.
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					drawable.setFilterBitmap(paint);
				}
				break;

		}
	}

	@Override
	public void setHotspot(final float x, final float y)
	{
		switch (mode)
		{
			default:
				super.setHotspot(x, y);
				break;
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					DrawableCompatHelper.setHotspot(drawable, x, y);
				}
				break;

		}
	}

	@Override
	public void setHotspotBounds(final int left, final int top, final int right, final int bottom)
	{
		switch (mode)
		{
			default:
				super.setHotspotBounds(left, top, right, bottom);
				break;
			case 1:
				Drawable drawable = (Drawable) delegate;
				if (null != drawable)
				{
					DrawableCompatHelper.setHotspotBounds(drawable, left, top, right, bottom);
				}
				break;

		}
	}

	@Override
	public Region getTransparentRegion()
	{
		switch (mode)
		{
			default:
				return super.getTransparentRegion();
			case 1:
				Drawable drawable = (Drawable) delegate;
				Region region;
				if (null != drawable)
				{
					region = drawable.getTransparentRegion();
				}
				else
				{
					region = super.getTransparentRegion();
				}

				return region;

		}
	}

	/**
	 * Like setAlpha, this needs delegate to be a Paint, so it applies only when delegate holds
	 * one, as in the default mode.
	 */
	public void setPaintColor(final int c)
	{
		((Paint) delegate).setColor(c);
	}
}
