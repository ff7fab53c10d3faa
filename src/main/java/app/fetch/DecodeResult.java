package app.fetch;

import android.graphics.drawable.Drawable;

/**
 * A loader's result that is already a drawable: whether it was turned into a (possibly resized)
 * bitmap on the way, and the data source it came from.
 */
public final class DecodeResult {
  public final Drawable drawable;
  public final boolean isSampled;
  public final int dataSource;

  public DecodeResult(Drawable drawable, boolean isSampled, int dataSource) {
    this.drawable = drawable;
    this.isSampled = isSampled;
    this.dataSource = dataSource;
  }
}
