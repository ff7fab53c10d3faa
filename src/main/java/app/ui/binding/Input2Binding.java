/*
 * Holds the views of one row-and-input layout: the constructor stores each argument in its
 * like-named field, and getView returns the LinearLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.ags.view.widget.Input2View;

import app.view.ViewProvider;

public final class Input2Binding implements ViewProvider {
  public final LinearLayout root;

  public final LinearLayout rowBreak;

  public final LinearLayout rowCatch;

  public final TextView labelClass;

  public final TextView labelConst;

  public final ImageView iconFinal;

  public final TextView labelSuper;

  public final TextView labelThrow;

  public final ImageView iconWhile;

  public final TextView labelImport;

  public final TextView labelNative;

  public final Input2View inputPublic;

  public final ImageView iconReturn;

  public final TextView labelStatic;

  public final ImageView iconSwitch;

  /**
   * Several parameters share the TextView or ImageView type, so an argument given in the wrong
   * slot compiles but binds the wrong view. No null checks are made.
   */
  public Input2Binding(LinearLayout root, LinearLayout rowBreak, LinearLayout rowCatch,
      TextView labelClass, TextView labelConst, ImageView iconFinal, TextView labelSuper,
      TextView labelThrow, ImageView iconWhile, TextView labelImport, TextView labelNative,
      Input2View inputPublic, ImageView iconReturn, TextView labelStatic, ImageView iconSwitch) {
    this.root = root;
    this.rowBreak = rowBreak;
    this.rowCatch = rowCatch;
    this.labelClass = labelClass;
    this.labelConst = labelConst;
    this.iconFinal = iconFinal;
    this.labelSuper = labelSuper;
    this.labelThrow = labelThrow;
    this.iconWhile = iconWhile;
    this.labelImport = labelImport;
    this.labelNative = labelNative;
    this.inputPublic = inputPublic;
    this.iconReturn = iconReturn;
    this.labelStatic = labelStatic;
    this.iconSwitch = iconSwitch;
  }

  @Override
  public View getView() {
    return root;
  }
}
