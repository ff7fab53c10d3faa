/*
 * Binds the block list page: a RelativeLayout root holding labels, an edit field, icons, two
 * marquee text views, a spinner, a clickable list, a row, a SmartRefreshLayout and a hint view.
 * inflate creates the layout and hands it to bind, which looks up twenty ids under the root and
 * passes them by position to the constructor. The constructor stores every view without checks,
 * and getView returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

  /** The text view the block list listens to besides its buttons. */
  public final TextView textValue84;

  /** The arrow that folds the panel row (rowSwitch) away and back. */
  public final ImageView panelToggle;

  /** The hint shown over the list until a refresh runs. */
  public final View defaultImport;

  /**
   * Several arguments share a type, so swapping them compiles but binds the wrong views.
   */
  public SmartRefreshBinding(RelativeLayout root, TextView labelBreak, TextView labelCatch,
      TextView labelClass, EditText inputConst, TextView labelFinal, TextView labelSuper,
      TextView textValue84, ImageView iconThrow, ImageView iconWhile,
      TextViewAlwaysMarquee marqueeImport, ImageView iconNative,
      TextViewAlwaysMarquee marqueePublic, SpinnerView spinnerReturn,
      ClickableRecyclerView listStatic, LinearLayout rowSwitch,
      SmartRefreshLayout refreshThrows, TextView labelDefault, TextView labelExtends,
      ImageView panelToggle, View defaultImport) {
    // Each field is final and assigned exactly once, so the order of these assignments does not
    // matter.
    this.root = root;
    this.textValue84 = textValue84;
    this.panelToggle = panelToggle;
    this.defaultImport = defaultImport;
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

  /** Inflates the block list page (layout fragment_block_list) and binds it. */
  public static SmartRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind casts to RelativeLayout.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(com.ixdenix.ags.R.layout.fragment_block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the block list page from its root; the first missing view is named. */
  public static SmartRefreshBinding bind(View rootView) {
    // The order matches the constructor parameters, not the fields. text_value84 is index 6
    // because textValue84 follows labelSuper there, and default_import is last and passed as a
    // plain View with no cast.
    int[] ids = {
        com.ixdenix.ags.R.id.label_break, com.ixdenix.ags.R.id.label_catch,
        com.ixdenix.ags.R.id.blocks_fragment_id, com.ixdenix.ags.R.id.input_const,
        com.ixdenix.ags.R.id.blocks_fragment_id_00e8, com.ixdenix.ags.R.id.label_super,
        com.ixdenix.ags.R.id.text_value84, com.ixdenix.ags.R.id.icon_throw,
        com.ixdenix.ags.R.id.blocks_fragment_id_0249, com.ixdenix.ags.R.id.blocks_fragment_id_0248,
        com.ixdenix.ags.R.id.blocks_fragment_id_024c, com.ixdenix.ags.R.id.blocks_fragment_id_024b,
        com.ixdenix.ags.R.id.spinner_return, com.ixdenix.ags.R.id.list_static,
        com.ixdenix.ags.R.id.row_switch, com.ixdenix.ags.R.id.refresh_throws,
        com.ixdenix.ags.R.id.label_default, com.ixdenix.ags.R.id.label_extends,
        com.ixdenix.ags.R.id.panel_toggle, com.ixdenix.ags.R.id.default_import};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findViewById searches the whole tree, including root. The first missing id stops the loop
      // and is named through getResourceName.
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // views[2] and views[4] fill labelClass and labelFinal, and views[8] to views[11] fill
    // iconWhile, marqueeImport, iconNative and marqueePublic. A cast throws ClassCastException if
    // the layout's widget type differs; for example, views[9] must be a TextViewAlwaysMarquee.
    return new SmartRefreshBinding((RelativeLayout) rootView, (TextView) views[0],
        (TextView) views[1], (TextView) views[2], (EditText) views[3], (TextView) views[4],
        (TextView) views[5], (TextView) views[6], (ImageView) views[7], (ImageView) views[8],
        (TextViewAlwaysMarquee) views[9], (ImageView) views[10],
        (TextViewAlwaysMarquee) views[11], (SpinnerView) views[12],
        (ClickableRecyclerView) views[13], (LinearLayout) views[14],
        (SmartRefreshLayout) views[15], (TextView) views[16], (TextView) views[17],
        (ImageView) views[18], views[19]);
  }
}
