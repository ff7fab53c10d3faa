package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdenix.ags.ui.widget.SpinnerView;
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee;
import com.ixdenix.api.widget.ClickableRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.view.ViewProvider;

/**
 * Holds the views of a list screen with pull-to-refresh; fields are final and assigned once.
 */
public final class SmartRefreshBinding implements ViewProvider {
  public final RelativeLayout root;

  public final TextView labelBreak;

  public final TextView labelCatch;

  public final TextView labelClass;

  public final EditText inputConst;

  public final TextView labelFinal;

  public final TextView labelSuper;

  public final ImageView iconThrow;

  public final ImageView iconWhile;

  public final TextViewAlwaysMarquee marqueeImport;

  public final ImageView iconNative;

  public final TextViewAlwaysMarquee marqueePublic;

  public final SpinnerView spinnerReturn;

  public final ClickableRecyclerView listStatic;

  public final LinearLayout rowSwitch;

  public final SmartRefreshLayout refreshThrows;

  public final TextView labelDefault;

  public final TextView labelExtends;

  /**
   * The textView argument is accepted but not stored, so it only keeps the parameter order;
   * several arguments share a type, so swapping them compiles but binds the wrong views.
   */
  public SmartRefreshBinding(RelativeLayout root, TextView labelBreak, TextView labelCatch,
      TextView labelClass, EditText inputConst, TextView labelFinal, TextView labelSuper,
      TextView textView, ImageView iconThrow, ImageView iconWhile,
      TextViewAlwaysMarquee marqueeImport, ImageView iconNative,
      TextViewAlwaysMarquee marqueePublic, SpinnerView spinnerReturn,
      ClickableRecyclerView listStatic, LinearLayout rowSwitch,
      SmartRefreshLayout refreshThrows, TextView labelDefault, TextView labelExtends) {
    this.root = root;
    this.labelBreak = labelBreak;
    this.labelCatch = labelCatch;
    this.labelClass = labelClass;
    this.inputConst = inputConst;
    this.labelFinal = labelFinal;
    this.labelSuper = labelSuper;
    this.iconThrow = iconThrow;
    this.iconWhile = iconWhile;
    this.marqueeImport = marqueeImport;
    this.iconNative = iconNative;
    this.marqueePublic = marqueePublic;
    this.spinnerReturn = spinnerReturn;
    this.listStatic = listStatic;
    this.rowSwitch = rowSwitch;
    this.refreshThrows = refreshThrows;
    this.labelDefault = labelDefault;
    this.labelExtends = labelExtends;
  }

  @Override
  public View getView() {
    return root;
  }
}
