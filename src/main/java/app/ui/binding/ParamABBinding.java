/*
 * Binds either of two work-parameter layouts into one holder. bind looks up every ID in IDS, picks
 * the variant and checks only the views that variant requires. The private constructor then casts
 * each found view into its field by index. IDS, the views array and the constructor share one
 * index order (0 to 44), so changing one requires changing all three. A cast of null succeeds, so
 * a view that is absent but not required never throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;
import com.ixdenix.ags.R;
import com.ixdenix.ags.ui.widget.SpinnerView;
import com.ixdenix.ags.ui.widget.WorkParamSpinnerView;
import com.ixdenix.ags.view.widget.Input2View;
import com.ixdenix.api.widget.ButtonGroup;

/**
 * One class serves the two work-parameter layouts: view_param_ab (the AB screen's panel,
 * {@link #VARIANT_AB}) and param_ab (the auto-route panel, {@link #VARIANT_WORK}). {@link #bind}
 * tells them apart by the AB speed input; the fields of the other layout stay null.
 */
public final class ParamABBinding implements ViewProvider {
  /**
   * Stored in variant so that callers can tell which set of fields is populated.
   */
  public static final int VARIANT_AB = 0;
  public static final int VARIANT_WORK = 1;

  public final int variant;
  public final LinearLayout rootView;
  public final Input2View sprayMlMu;
  public final Input2View sprayKgMu;
  public final Input2View seedSpeed;
  public final Input2View centrifugalSize;
  public final LinearLayout labelContainer;
  public final TextView labelText;
  public final Input2View abSpeed;
  public final Input2View abWidth;
  /**
   * The A/B line spacing input under the name the A/B screen locks it by while the drone works the
   * lines (the lines are laid out with the width taken when B was set): the same view as abWidth.
   */
  public final Input2View rowSwitch;
  public final Input2View abHeight;
  public final TextView abFlowText;
  public final LinearLayout sprayExtraBox;
  public final Input2View sprayLMin;
  public final Input2View sprayFix;
  public final Input2View sprayValve;
  public final TextView workParamLabel;
  public final WorkParamSpinnerView workParamSpinner;
  public final SpinnerView spinner;
  public final ImageView arrow;
  public final LinearLayout spinnerContainer;
  public final ButtonGroup pumpMode;
  public final ButtonGroup seedMode;
  public final LinearLayout sprayContainer;
  public final LinearLayout seedContainer;
  public final TextView marqueeText;
  public final Input2View sprayMlMuView;
  public final Input2View sprayKgMuView;
  public final Input2View seedMlMuView;
  public final Input2View seedMuView;
  public final Input2View autoHeightView;
  public final Input2View speedView;
  public final LinearLayout abHeightLayout;
  public final TextView abHeightLabel;
  public final SpinnerView pumpSpinner;
  public final ImageView spinnerArrow;
  public final LinearLayout spinnerBox;
  public final Input2View sprayLMinView;
  public final Input2View sprayFixView;
  public final Input2View sprayValveView;
  public final ButtonGroup pumpModeGroup;
  public final ButtonGroup seedModeGroup;
  public final LinearLayout sprayBox;
  public final LinearLayout seedBox;
  public final LinearLayout pumpExtraBox;
  public final TextView autoFlowText;
  public final TextView autoWidthText;

  /**
   * views must follow the index order of IDS. A view found under an ID but of another type throws
   * a ClassCastException here.
   */
  private ParamABBinding(int variant, LinearLayout rootView, View[] views) {
    this.variant = variant;
    this.rootView = rootView;
    this.sprayMlMu = (Input2View) views[0];
    this.sprayKgMu = (Input2View) views[1];
    this.seedSpeed = (Input2View) views[2];
    this.centrifugalSize = (Input2View) views[3];
    this.labelContainer = (LinearLayout) views[4];
    this.labelText = (TextView) views[5];
    this.abSpeed = (Input2View) views[6];
    this.abWidth = (Input2View) views[7];
    // rowSwitch has no ID of its own. It reuses index 7, so it is the same object as abWidth, and
    // in the work variant both are null.
    this.rowSwitch = this.abWidth;
    this.abHeight = (Input2View) views[8];
    this.abFlowText = (TextView) views[9];
    this.sprayExtraBox = (LinearLayout) views[10];
    this.sprayLMin = (Input2View) views[11];
    this.sprayFix = (Input2View) views[12];
    this.sprayValve = (Input2View) views[13];
    this.workParamLabel = (TextView) views[14];
    this.workParamSpinner = (WorkParamSpinnerView) views[15];
    this.spinner = (SpinnerView) views[16];
    this.arrow = (ImageView) views[17];
    this.spinnerContainer = (LinearLayout) views[18];
    this.pumpMode = (ButtonGroup) views[19];
    this.seedMode = (ButtonGroup) views[20];
    this.sprayContainer = (LinearLayout) views[21];
    this.seedContainer = (LinearLayout) views[22];
    this.marqueeText = (TextView) views[23];
    this.sprayMlMuView = (Input2View) views[24];
    this.sprayKgMuView = (Input2View) views[25];
    this.seedMlMuView = (Input2View) views[26];
    this.seedMuView = (Input2View) views[27];
    this.autoHeightView = (Input2View) views[28];
    this.speedView = (Input2View) views[29];
    this.abHeightLayout = (LinearLayout) views[30];
    this.abHeightLabel = (TextView) views[31];
    this.pumpSpinner = (SpinnerView) views[32];
    this.spinnerArrow = (ImageView) views[33];
    this.spinnerBox = (LinearLayout) views[34];
    this.sprayLMinView = (Input2View) views[35];
    this.sprayFixView = (Input2View) views[36];
    this.sprayValveView = (Input2View) views[37];
    this.pumpModeGroup = (ButtonGroup) views[38];
    this.seedModeGroup = (ButtonGroup) views[39];
    this.sprayBox = (LinearLayout) views[40];
    this.seedBox = (LinearLayout) views[41];
    this.pumpExtraBox = (LinearLayout) views[42];
    this.autoFlowText = (TextView) views[43];
    this.autoWidthText = (TextView) views[44];
  }

  @Override
  public View getView() {
    return rootView;
  }

  /**
   * Indexes 0 to 22 are the AB panel's views and 23 to 44 the auto-route panel's. Indexes 14
   * (work_param_label) and 15 (work_param_spinner) appear in both required lists.
   */
  private static final int[] IDS = {
      R.id.spray_ml_mu,
      R.id.spray_kg_mu,
      R.id.seed_speed,
      R.id.centrifugal_size,
      R.id.label_container,
      R.id.label_text,
      R.id.ab_speed,
      R.id.ab_width,
      R.id.ab_height,
      R.id.ab_flow_text,
      R.id.spray_extra_box,
      R.id.spray_l_min,
      R.id.spray_fix,
      R.id.spray_valve,
      R.id.work_param_label,
      R.id.work_param_spinner,
      R.id.spinner,
      R.id.arrow,
      R.id.spinner_container,
      R.id.pump_mode,
      R.id.seed_mode,
      R.id.spray_container,
      R.id.seed_container,
      R.id.marquee_text,
      R.id.spray_ml_mu_view,
      R.id.spray_kg_mu_view,
      R.id.seed_ml_mu_view,
      R.id.seed_mu_view,
      R.id.auto_height_view,
      R.id.speed_view,
      R.id.ab_height_layout,
      R.id.ab_height_label,
      R.id.pump_spinner,
      R.id.spinner_arrow,
      R.id.spinner_box,
      R.id.spray_l_min_view,
      R.id.spray_fix_view,
      R.id.spray_valve_view,
      R.id.pump_mode_group,
      R.id.seed_mode_group,
      R.id.spray_box,
      R.id.seed_box,
      R.id.pump_extra_box,
      R.id.auto_flow_text,
      R.id.auto_width_text
  };

  /** Positions in {@link #IDS} of the views each layout must have. */
  private static final int[] REQUIRED_AB = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
  /**
   * 14 and 15 come after 34 because both layouts have them. Order here only decides which missing
   * ID is reported first. For example, a root lacking both marquee_text (23) and pump_spinner (32)
   * reports marquee_text.
   */
  private static final int[] REQUIRED_WORK = {23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 14, 15, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44};

  /**
   * Finds the views of the layout [rootView] was inflated from; a view that layout must have and
   * lacks throws, as generated bindings do.
   */
  public static ParamABBinding bind(View rootView) {
    // Every ID is looked up whatever the variant. IDs that are not found leave null in their slot.
    View[] views = new View[IDS.length];
    for (int i = 0; i < IDS.length; i++) {
      views[i] = rootView.findViewById(IDS[i]);
    }
    // Only ab_speed decides the variant. A root that has ab_speed is AB. Any other root counts as
    // work, even one holding neither layout, and such a root then fails on position 23.
    int variant = rootView.findViewById(R.id.ab_speed) != null ? VARIANT_AB : VARIANT_WORK;
    int[] required = variant == VARIANT_AB ? REQUIRED_AB : REQUIRED_WORK;
    // Only positions the chosen layout must have are checked. The other layout's nulls pass
    // through to the constructor untouched.
    for (int position : required) {
      if (views[position] == null) {
        // The resource name is resolved only when a view is missing, so that cost is paid only on
        // the failing path.
        String name = rootView.getResources().getResourceName(IDS[position]);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
      }
    }
    // The root itself must be a LinearLayout, since both layouts are expected to have one at the
    // top. Any other root type throws a ClassCastException.
    return new ParamABBinding(variant, (LinearLayout) rootView, views);
  }
}
