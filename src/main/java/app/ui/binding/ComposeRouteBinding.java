/*
 * Wraps four layouts in one class. Each layout has its own constructor, which records a variant
 * from 0 to 3 and stores its views in shared fields whose declared types are wide enough for all
 * four. rootBreak is a ViewGroup, and two fields are plain Object because, depending on the
 * variant, they hold an image, a text view, an edit text, a panel or a CalibrationBinding or
 * ChoiceBinding object. getView recasts the root by variant, the variant 3 getters recast fields
 * to that screen's widget types, and inflate builds a variant 1 instance from the health detail
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.block.ChoiceBinding;
import app.ui.binding.CalibrationBinding;
import app.view.ViewProvider;

import com.ixdenix.ags.ui.widget.LatLngPanel;
import com.ixdenix.ags.ui.widget.MoveRoutePanel;
import com.ixdenix.ags.ui.widget.ParamWorkLayout;
import com.ixdenix.api.widget.ClickableRecyclerView;

public final class ComposeRouteBinding implements ViewProvider {
  // Tells which layout this binding was built from; selects the root view type.
  public final int variant;

  public final ImageView iconConst;

  /**
   * Object because variant 2 stores a CalibrationBinding here rather than a view. Variant 1 stores
   * an ImageView, variant 0 a TextView and variant 3 a LatLngPanel, so cast by variant before use.
   */
  public final Object bindingImport;

  public final ViewGroup rootBreak;

  public final TextView labelCatch;

  public final TextView labelClass;

  public final TextView labelFinal;

  /**
   * Object because variant 0 stores a ChoiceBinding here. Variant 1 stores an ImageView, variant 2
   * an EditText and variant 3 a MoveRoutePanel.
   */
  public final Object bindingNative;

  public final TextView labelSuper;

  public final View viewThrow;

  public final View viewWhile;

  /**
   * Variant 1, the layout that inflate binds: viewWhile is a ClickableRecyclerView, and both
   * Object fields hold ImageViews.
   */
  public ComposeRouteBinding(ConstraintLayout rootBreak, TextView labelCatch, TextView labelClass,
      ImageView iconConst, ClickableRecyclerView viewWhile, ImageView bindingImport,
      TextView labelFinal, ImageView bindingNative, TextView labelSuper, TextView viewThrow) {
    this.variant = 1;
    this.rootBreak = rootBreak;
    this.labelCatch = labelCatch;
    this.labelClass = labelClass;
    this.iconConst = iconConst;
    this.viewWhile = viewWhile;
    this.bindingImport = bindingImport;
    this.labelFinal = labelFinal;
    this.bindingNative = bindingNative;
    this.labelSuper = labelSuper;
    this.viewThrow = viewThrow;
  }

  /**
   * Variant 0: bindingImport and viewWhile get TextViews, and bindingNative gets a ChoiceBinding.
   */
  public ComposeRouteBinding(ConstraintLayout rootBreak, TextView labelCatch, TextView labelClass,
      ImageView iconConst, ComposeView composeView, TextView labelFinal, TextView labelSuper,
      TextView viewThrow, ChoiceBinding bindingNative, TextView viewWhile, TextView bindingImport) {
    this.variant = 0;
    this.rootBreak = rootBreak;
    this.labelCatch = labelCatch;
    this.labelClass = labelClass;
    this.iconConst = iconConst;
    this.labelFinal = labelFinal;
    this.labelSuper = labelSuper;
    this.viewThrow = viewThrow;
    this.bindingNative = bindingNative;
    this.viewWhile = viewWhile;
    this.bindingImport = bindingImport;
  }

  /**
   * Variant 2, the only variant with a LinearLayout root: bindingImport holds a CalibrationBinding
   * and bindingNative an EditText.
   */
  public ComposeRouteBinding(LinearLayout rootBreak, TextView labelCatch, LinearLayout viewWhile,
      CalibrationBinding bindingImport, ImageView iconConst, TextView labelClass,
      TextView labelFinal, EditText bindingNative, TextView labelSuper, TextView viewThrow) {
    this.variant = 2;
    this.rootBreak = rootBreak;
    this.labelCatch = labelCatch;
    this.viewWhile = viewWhile;
    this.bindingImport = bindingImport;
    this.iconConst = iconConst;
    this.labelClass = labelClass;
    this.labelFinal = labelFinal;
    this.bindingNative = bindingNative;
    this.labelSuper = labelSuper;
    this.viewThrow = viewThrow;
  }

  /**
   * Variant 3, the screen that the named getters below serve. Its RelativeLayout root is what
   * getView's default branch returns.
   */
  public ComposeRouteBinding(RelativeLayout rootBreak, TextView labelCatch, TextView labelClass,
      LinearLayout viewThrow, ParamWorkLayout viewWhile, TextView labelFinal, ImageView iconConst,
      LatLngPanel bindingImport, TextView labelSuper, MoveRoutePanel bindingNative) {
    this.variant = 3;
    this.rootBreak = rootBreak;
    this.labelCatch = labelCatch;
    this.labelClass = labelClass;
    this.viewThrow = viewThrow;
    this.viewWhile = viewWhile;
    this.labelFinal = labelFinal;
    this.iconConst = iconConst;
    this.bindingImport = bindingImport;
    this.labelSuper = labelSuper;
    this.bindingNative = bindingNative;
  }

  @Override
  public View getView() {
    // Each case restates the root type of one variant. Variant 3 reaches the default branch, and
    // no constructor sets any other value.
    switch (variant) {
      default:
        return (RelativeLayout) rootBreak;
      case 0:
        return (ConstraintLayout) rootBreak;
      case 1:
        return (ConstraintLayout) rootBreak;
      case 2:
        return (LinearLayout) rootBreak;
    }
  }

  // Variant 3 (the work-parameter screen) under the names that screen gives its views.
  public TextView getAddPointButton() { return labelCatch; }
  /**
   * The getters that cast throw ClassCastException on other variants; for example, getLatLngPanel
   * on variant 1 fails because bindingImport is an ImageView there. The getters that do not cast
   * return whatever view the variant stored.
   */
  public TextView getStartButton() { return labelClass; }
  public LinearLayout getButtonBar() { return (LinearLayout) viewThrow; }
  public ParamWorkLayout getParamLayout() { return (ParamWorkLayout) viewWhile; }
  public TextView getSaveButton() { return labelFinal; }
  public ImageView getExpandButton() { return iconConst; }
  public LatLngPanel getLatLngPanel() { return (LatLngPanel) bindingImport; }
  public TextView getMoveRouteButton() { return labelSuper; }
  public MoveRoutePanel getMoveRoutePanel() { return (MoveRoutePanel) bindingNative; }
  public View getRoot() { return getView(); }

  /**
   * Inflates the health detail screen (layout fragment_health_detail) as variant 1; the first view
   * missing is named in the exception.
   */
  public static ComposeRouteBinding inflate(android.view.LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // the ConstraintLayout cast below needs that root. The view is then added by hand, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(com.ixdenix.ags.R.layout.fragment_health_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each index is read back by position in the constructor call. For example, views[3] must be
    // the recycler view and views[4] the image stored in bindingImport, so reordering ids means
    // reordering the casts.
    int[] ids = {com.ixdenix.ags.R.id.label_catch, com.ixdenix.ags.R.id.label_class,
        com.ixdenix.ags.R.id.icon_const, com.ixdenix.ags.R.id.view_while,
        com.ixdenix.ags.R.id.binding_import, com.ixdenix.ags.R.id.label_final,
        com.ixdenix.ags.R.id.binding_native, com.ixdenix.ags.R.id.label_super,
        com.ixdenix.ags.R.id.view_throw};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findViewById searches the whole tree under root, including root itself. The first id that
      // is not found stops the loop and is the one named.
      views[i] = root.findViewById(ids[i]);
      if (views[i] == null) {
        String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ComposeRouteBinding((ConstraintLayout) root, (TextView) views[0], (TextView) views[1],
        (ImageView) views[2], (ClickableRecyclerView) views[3], (ImageView) views[4],
        (TextView) views[5], (ImageView) views[6], (TextView) views[7], (TextView) views[8]);
  }
}
