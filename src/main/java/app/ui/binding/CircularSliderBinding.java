/*
 * Holds the views of either of two layouts in one class, telling them apart by variant: the first
 * constructor sets variant 0 and the second sets variant 1. Several fields hold a different widget
 * type depending on the variant, so a View-typed field needs a cast that matches the variant
 * before widget methods are used. getView returns panelBreak, the root panel, whichever layout was
 * bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.view.ViewProvider;

import com.ixdenix.ags.view.widget.Input2View;
import com.ixdenix.api.widget.ButtonGroup;
import com.ixdenix.api.widget.CircularSlider;

public final class CircularSliderBinding implements ViewProvider {
  // Tells which of the two layouts this binding was built from.
  public final int variant;

  public final RelativeLayout panelBreak;

  public final TextView labelClass;

  public final TextView labelConst;

  public final TextView labelFinal;

  public final TextView labelImport;

  public final LinearLayout rowCatch;

  /**
   * Typed FrameLayout so it can take the NestedScrollView of variant 0. Variant 1 stores an
   * Input2View here.
   */
  public final FrameLayout frameFinally;

  public final TextView labelNative;

  public final TextView labelPublic;

  public final TextView labelReturn;

  public final TextView labelStatic;

  public final TextView labelSwitch;

  public final ImageView iconSuper;

  public final ImageView iconThrow;

  /**
   * viewPackage through viewExtends are typed View because their widget differs by variant. For
   * example, viewThrows is a TextView in variant 0 and a CircularSlider in variant 1, and
   * viewAbstract is a ScrollView in variant 1.
   */
  public final View viewPackage;

  public final View viewPrivate;

  public final View viewAbstract;

  public final View viewContinue;

  public final ImageView iconWhile;

  public final View viewThrows;

  public final View viewDefault;

  public final View viewExtends;

  /**
   * Variant 0: each field is set from its like-named parameter, in declaration order.
   */
  public CircularSliderBinding(RelativeLayout panelBreak, TextView labelClass, TextView labelConst,
      TextView labelFinal, TextView labelImport, LinearLayout rowCatch,
      NestedScrollView frameFinally, TextView labelNative, TextView labelPublic,
      TextView labelReturn, TextView labelStatic, TextView labelSwitch, ImageView iconSuper,
      ImageView iconThrow, View viewPackage, View viewPrivate, View viewAbstract, View viewContinue,
      ImageView iconWhile, TextView viewThrows, TextView viewDefault, TextView viewExtends) {
    this.variant = 0;
    this.panelBreak = panelBreak;
    this.labelClass = labelClass;
    this.labelConst = labelConst;
    this.labelFinal = labelFinal;
    this.labelImport = labelImport;
    this.rowCatch = rowCatch;
    this.frameFinally = frameFinally;
    this.labelNative = labelNative;
    this.labelPublic = labelPublic;
    this.labelReturn = labelReturn;
    this.labelStatic = labelStatic;
    this.labelSwitch = labelSwitch;
    this.iconSuper = iconSuper;
    this.iconThrow = iconThrow;
    this.viewPackage = viewPackage;
    this.viewPrivate = viewPrivate;
    this.viewAbstract = viewAbstract;
    this.viewContinue = viewContinue;
    this.iconWhile = iconWhile;
    this.viewThrows = viewThrows;
    this.viewDefault = viewDefault;
    this.viewExtends = viewExtends;
  }

  /**
   * Variant 1: the parameters come in a different order from the fields. A same-typed argument
   * placed in the wrong slot compiles but binds the wrong view; the TextView run from labelImport
   * to labelReturn is the easiest to swap.
   */
  public CircularSliderBinding(RelativeLayout panelBreak, CircularSlider viewThrows,
      LinearLayout rowCatch, LinearLayout viewDefault, LinearLayout viewExtends,
      TextView labelClass, Input2View frameFinally, Input2View viewPackage, TextView labelConst,
      TextView labelFinal, ImageView imageView, ButtonGroup viewPrivate, ImageView iconSuper,
      ImageView iconThrow, ImageView iconWhile, ScrollView viewAbstract, TextView labelImport,
      TextView labelNative, TextView labelPublic, TextView labelReturn, Input2View viewContinue,
      TextView labelStatic, TextView labelSwitch) {
    this.variant = 1;
    this.panelBreak = panelBreak;
    this.viewThrows = viewThrows;
    this.rowCatch = rowCatch;
    this.viewDefault = viewDefault;
    this.viewExtends = viewExtends;
    this.labelClass = labelClass;
    this.frameFinally = frameFinally;
    this.viewPackage = viewPackage;
    this.labelConst = labelConst;
    this.labelFinal = labelFinal;
    this.viewPrivate = viewPrivate;
    this.iconSuper = iconSuper;
    this.iconThrow = iconThrow;
    this.iconWhile = iconWhile;
    this.viewAbstract = viewAbstract;
    this.labelImport = labelImport;
    this.labelNative = labelNative;
    this.labelPublic = labelPublic;
    this.labelReturn = labelReturn;
    this.viewContinue = viewContinue;
    this.labelStatic = labelStatic;
    this.labelSwitch = labelSwitch;
  }

  @Override
  public View getView() {
    // Both the default branch and case 0 return panelBreak, so the result is the same for any
    // variant value.
    switch (variant) {
      default:
        return panelBreak;
      case 0:
        return panelBreak;
    }
  }
}
