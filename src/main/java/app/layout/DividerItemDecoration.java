/*
 * Draws the theme's listDivider drawable between RecyclerView items. The constructor reads the
 * drawable once and fixes orientation at 1. getItemOffsets reserves a strip the size of the
 * drawable below each item (or right of it, in the other orientation), and onDraw paints the
 * drawable into that strip.
 */
package app.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
  public static final int[] ATTRS = {android.R.attr.listDivider};

  /**
   * Reused for every child in onDraw, so no Rect is allocated per item.
   */
  public final Rect bounds = new Rect();

  public Drawable divider;

  // 1 draws horizontal dividers below each item, anything else vertical ones beside them.
  public final int orientation;

  public DividerItemDecoration(Context context) {
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    divider = styledAttributes.getDrawable(0);
    // With no drawable, onDraw paints nothing and getItemOffsets reserves no space.
    if (divider == null) {
      Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this "
          + "DividerItemDecoration. Please set that attribute all call setDrawable()");
    }
    // The TypedArray must not be used after recycle; the drawable already taken from it stays
    // usable.
    styledAttributes.recycle();
    orientation = 1;
  }

  @Override
  public final void onDraw(Canvas canvas, RecyclerView recyclerView,
      RecyclerView.State state) {
    // Without a layout manager, nothing is drawn.
    if (recyclerView.getLayoutManager() == null || divider == null) {
      return;
    }
    if (orientation == 1) {
      final int left;
      final int right;
      // save and restore bracket the clip so it does not affect later drawing on this canvas.
      canvas.save();
      // When padding clips, dividers span only the padded width and are clipped to the padded
      // area.
      if (recyclerView.getClipToPadding()) {
        left = recyclerView.getPaddingLeft();
        right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        canvas.clipRect(left, recyclerView.getPaddingTop(), right,
            recyclerView.getHeight() - recyclerView.getPaddingBottom());
      } else {
        left = 0;
        right = recyclerView.getWidth();
      }
      int childCount = recyclerView.getChildCount();
      for (int index = 0; index < childCount; index++) {
        // The last visible child gets no divider, although getItemOffsets still reserves its
        // strip.
        if (index != childCount - 1) {
          View childAt = recyclerView.getChildAt(index);
          recyclerView.getDecoratedBoundsWithMargins(childAt, bounds);
          // Adding translationY makes the divider follow an animating item. For example, bounds
          // bottom 200, translation 10.4 and intrinsic height 2 give bottom 210 and top 208.
          int bottom =
              Math.round(childAt.getTranslationY()) + bounds.bottom;
          int top = bottom - divider.getIntrinsicHeight();
          divider.setBounds(left, top, right, bottom);
          divider.draw(canvas);
        }
      }
      canvas.restore();
    } else {
      final int top;
      final int bottom;
      canvas.save();
      if (recyclerView.getClipToPadding()) {
        top = recyclerView.getPaddingTop();
        bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        canvas.clipRect(recyclerView.getPaddingStart(), top,
            recyclerView.getWidth() - recyclerView.getPaddingEnd(), bottom);
      } else {
        top = 0;
        bottom = recyclerView.getHeight();
      }
      int childCount = recyclerView.getChildCount();
      for (int index = 0; index < childCount; index++) {
        if (index != childCount - 1) {
          View childAt = recyclerView.getChildAt(index);
          recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(childAt, bounds);
          int right =
              Math.round(childAt.getTranslationX()) + bounds.right;
          // The divider fills the strip that ends at the item's decorated right edge.
          int left = right - divider.getIntrinsicWidth();
          divider.setBounds(left, top, right, bottom);
          divider.draw(canvas);
        }
      }
      canvas.restore();
    }
  }

  @Override
  public final void getItemOffsets(Rect rect, View view,
      RecyclerView recyclerView, RecyclerView.State state) {
    if (divider == null) {
      rect.set(0, 0, 0, 0);
    } else if (orientation == 1) {
      // The height reserved under each item equals the drawable's intrinsic height, which is the
      // strip onDraw paints.
      rect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      rect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
}
