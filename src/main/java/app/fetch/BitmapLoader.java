/*
 * Turns one data object into a load result, and kind picks the conversion. Kind 0 wraps a Bitmap
 * in a BitmapDrawable. Kind 1 copies a ByteBuffer into a byte-string buffer and returns it as a
 * stream result. Any other kind takes a Drawable and turns vector drawables into a bitmap. The
 * request supplies the context used for resources, plus the size and limits for that conversion.
 * load never suspends and does not use its continuation.
 */
package app.fetch;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import request.ContextHolder;

import bytestring.ByteStringBuffer;

import coroutines.Continuation;

import bitmaps.ContentUris;

import image.loader.CloseableResource;

import results.Range;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.ByteBuffer;

public final class BitmapLoader implements Loader {
  /**
   * Selects the branch in load; data must have the matching type (Bitmap, ByteBuffer or Drawable),
   * or the cast there throws ClassCastException.
   */
  public final int kind;
  public final Object data;
  public final ContextHolder request;

  public BitmapLoader(
      Object data,
      ContextHolder contextHolder, int kind
  ) {
    this.kind = kind;
    this.data = data;
    this.request = contextHolder;
  }

  @Override public final Object load(Continuation continuation) {
    switch (kind) {
      case 0:
        Resources resources = this.request.context.getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, (Bitmap) this.data);
        return new DecodeResult(bitmapDrawable, false, 2);
      case 1:
        ByteStringBuffer byteString = null;
        ByteBuffer byteBuffer = (ByteBuffer) this.data;
        // The finally block sets the buffer's position back to 0 whether or not the copy throws,
        // so the caller can read it again from the start.
        try {
          byteString = new ByteStringBuffer();
          byteString.write(byteBuffer);
        } finally {
          byteBuffer.position(0);
        }
        Context context = this.request.context;
        return new StreamResult(new CloseableResource(byteString, null), null, 2);
      default:
        Drawable drawable = (Drawable) this.data;
        Bitmap.Config config = ContentUris.config;
        // Only vector drawables are converted, at the request's width and height within its
        // limits; other drawables are returned unchanged, and isDrawable then passes false into
        // the result.
        boolean isDrawable = drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat;
        if (isDrawable) {
          Bitmap bitmap_convert = Range.toBitmap(drawable, this.request.width, this.request.height, this.request.widthLimit, this.request.heightLimit);
          Resources resources2 = this.request.context.getResources();
          drawable = new BitmapDrawable(resources2, bitmap_convert);
        }
        return new DecodeResult(drawable, isDrawable, 2);
    }
  }
}
