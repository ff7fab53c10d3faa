/*
 * Binds the feature layout into final fields: a ConstraintLayout root with rows, two Groups, a
 * parameter panel, a list, labels, an arrow and a manual break panel. bind looks up twenty-one ids
 * under the root and passes the views by position to the constructor, which stores them without
 * checks. getView returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.view.ViewProvider;
import views.ViewFinder;

import com.ixdenix.ags.R;

import com.ixdenix.ags.ui.widget.ManualBreakPanel;
import com.ixdenix.ags.ui.widget.ParamABLayout;

public final class SettingsPanelBinding implements ViewProvider {
  public final ConstraintLayout root;

  public final LinearLayout rowBreak;

  public final LinearLayout rowCatch;

  public final LinearLayout rowClass;

  public final LinearLayout rowConst;

  public final LinearLayout rowFinal;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references in
   * the layout. groupImport works the same way.
   */
  public final Group groupSuper;

  public final LinearLayout rowThrow;

  public final LinearLayout rowWhile;

  public final Group groupImport;

  public final ParamABLayout paramPanel;

  public final LinearLayout rowPublic;

  public final LinearLayout rowReturn;

  public final LinearLayout rowStatic;

  public final LinearLayout rowSwitch;

  public final TextView labelThrows;

  public final ListView listDefault;

  public final TextView labelExtends;

  public final TextView labelFinally;

  public final ManualBreakPanel manualBreakPanel;

  public final TextView labelPrivate;

  /** The arrow that folds and unfolds the parameter panel (ABFragment's expand box). */
  public final ImageView imageView;

  /**
   * Reordering parameters silently swaps same-typed rows, so callers must keep this parameter
   * order.
   */
  public SettingsPanelBinding(ConstraintLayout root, LinearLayout rowBreak, LinearLayout rowCatch,
      LinearLayout rowClass, LinearLayout rowConst, LinearLayout rowFinal, Group groupSuper,
      LinearLayout rowThrow, LinearLayout rowWhile, Group groupImport, ParamABLayout paramPanel,
      LinearLayout rowPublic, LinearLayout rowReturn, LinearLayout rowStatic,
      LinearLayout rowSwitch, TextView labelThrows, ListView listDefault, ImageView imageView,
      TextView labelExtends, TextView labelFinally, ManualBreakPanel manualBreakPanel,
      TextView labelPrivate) {
    this.root = root;
    this.rowBreak = rowBreak;
    this.rowCatch = rowCatch;
    this.rowClass = rowClass;
    this.rowConst = rowConst;
    this.rowFinal = rowFinal;
    this.groupSuper = groupSuper;
    this.rowThrow = rowThrow;
    this.rowWhile = rowWhile;
    this.groupImport = groupImport;
    this.paramPanel = paramPanel;
    this.rowPublic = rowPublic;
    this.rowReturn = rowReturn;
    this.rowStatic = rowStatic;
    this.rowSwitch = rowSwitch;
    this.labelThrows = labelThrows;
    this.listDefault = listDefault;
    this.imageView = imageView;
    this.labelExtends = labelExtends;
    this.labelFinally = labelFinally;
    this.manualBreakPanel = manualBreakPanel;
    this.labelPrivate = labelPrivate;
  }

  @Override
  public View getView() {
    return root;
  }

  /** The views of layout viewtype_feature, each found by its id; a missing one throws. */
  public static SettingsPanelBinding bind(View rootView) {
    // The order must match the constructor's parameters, not the field declarations. image_view
    // sits at index 16, right after list_default, because imageView is the constructor's
    // eighteenth parameter after root and listDefault.
    int[] ids = {
        R.id.row_break, R.id.row_catch, R.id.row_class, R.id.row_const, R.id.row_final,
        R.id.group_super, R.id.row_throw, R.id.row_while, R.id.group_import, R.id.param_panel,
        R.id.row_public, R.id.row_return, R.id.row_static, R.id.row_switch, R.id.label_throws,
        R.id.list_default, R.id.image_view, R.id.label_extends, R.id.label_finally,
        R.id.manual_break_panel, R.id.label_private
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A null result means the view is missing. The first missing id stops the loop and is named
      // through getResourceName.
      views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // rootView itself becomes root, and views[0] to views[20] follow in array order. Each cast
    // throws ClassCastException if the layout declares a different widget under that id.
    return new SettingsPanelBinding((ConstraintLayout) rootView, (LinearLayout) views[0],
        (LinearLayout) views[1], (LinearLayout) views[2], (LinearLayout) views[3],
        (LinearLayout) views[4], (Group) views[5], (LinearLayout) views[6], (LinearLayout) views[7],
        (Group) views[8], (ParamABLayout) views[9], (LinearLayout) views[10],
        (LinearLayout) views[11], (LinearLayout) views[12], (LinearLayout) views[13],
        (TextView) views[14], (ListView) views[15], (ImageView) views[16], (TextView) views[17],
        (TextView) views[18], (ManualBreakPanel) views[19], (TextView) views[20]);
  }
}
