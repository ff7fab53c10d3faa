package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.view.ViewProvider;

/**
 * Holds the views of one scrolling text layout; fields are final and assigned only in the
 * constructor.
 */
public final class ScrollTextBinding implements ViewProvider {
  public final NestedScrollView root;

  public final LinearLayout rowBreak;

  public final LinearLayout rowCatch;

  public final TextView labelClass;

  public final TextView labelConst;

  public final TextView labelFinal;

  public final TextView labelSuper;

  public final TextView labelThrow;

  public final TextView labelWhile;

  public final TextView labelImport;

  public final TextView labelNative;

  public ScrollTextBinding(NestedScrollView root, LinearLayout rowBreak, LinearLayout rowCatch,
      TextView labelClass, TextView labelConst, TextView labelFinal, TextView labelSuper,
      TextView labelThrow, TextView labelWhile, TextView labelImport, TextView labelNative) {
    this.root = root;
    this.rowBreak = rowBreak;
    this.rowCatch = rowCatch;
    this.labelClass = labelClass;
    this.labelConst = labelConst;
    this.labelFinal = labelFinal;
    this.labelSuper = labelSuper;
    this.labelThrow = labelThrow;
    this.labelWhile = labelWhile;
    this.labelImport = labelImport;
    this.labelNative = labelNative;
  }

  @Override
  public View getView() {
    return root;
  }
}
