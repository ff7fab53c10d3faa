/*
 * Inflates the sortie management screen and holds its views: the back icon, the totals texts and
 * the Compose list, plus two nested bindings for the filter bar and the date range. inflate looks
 * up all twelve child ids in one pass and stops at the first one missing. It then casts each view
 * to its field type and hands the filter bar and date views to their own bind methods.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import app.view.ViewProvider;

/**
 * The flight (sortie) management screen (layout fragment_flight_management): the back icon, the
 * filter bar and picked date range, the totals of the filtered sorties and the Compose view that
 * lists them day by day.
 */
public final class FlightManagementBinding implements ViewProvider {
  public final LinearLayout root;

  public final ImageView imgEdit;

  public final FlightFilterBarBinding filterBar;

  public final FlightSelectDateBinding llSelectDate;

  public final TextView tvTotalArea;

  public final TextView tvAreaUnit;

  public final TextView sprayAreaText;

  public final TextView flightCountText;

  public final TextView sprayQuantityText;

  public final TextView seedingQuantityText;

  public final TextView flightTimeText;

  public final TextView workDaysText;

  public final ComposeView composeView;

  public FlightManagementBinding(LinearLayout root, ImageView imgEdit,
      FlightFilterBarBinding filterBar, FlightSelectDateBinding llSelectDate, TextView tvTotalArea,
      TextView tvAreaUnit, TextView sprayAreaText, TextView flightCountText,
      TextView sprayQuantityText, TextView seedingQuantityText, TextView flightTimeText,
      TextView workDaysText, ComposeView composeView) {
    this.root = root;
    this.imgEdit = imgEdit;
    this.filterBar = filterBar;
    this.llSelectDate = llSelectDate;
    this.tvTotalArea = tvTotalArea;
    this.tvAreaUnit = tvAreaUnit;
    this.sprayAreaText = sprayAreaText;
    this.flightCountText = flightCountText;
    this.sprayQuantityText = sprayQuantityText;
    this.seedingQuantityText = seedingQuantityText;
    this.flightTimeText = flightTimeText;
    this.workDaysText = workDaysText;
    this.composeView = composeView;
  }

  @Override
  public View getView() {
    return root;
  }

  /** Inflates the screen with no parent; the first view missing is named in the exception. */
  public static FlightManagementBinding inflate(LayoutInflater inflater) {
    // With no parent the root stays detached; the caller must add it to a container.
    View root = inflater.inflate(com.ixdenix.ags.R.layout.fragment_flight_management, null, false);
    // The order of this array is the index order read back below, so adding or moving an id means
    // changing both places.
    int[] ids = {com.ixdenix.ags.R.id.img_edit, com.ixdenix.ags.R.id.filter_bar,
        com.ixdenix.ags.R.id.ll_select_date, com.ixdenix.ags.R.id.tv_total_area,
        com.ixdenix.ags.R.id.tv_area_unit, com.ixdenix.ags.R.id.tv_spray_area,
        com.ixdenix.ags.R.id.tv_flight_count, com.ixdenix.ags.R.id.tv_spray_quantity,
        com.ixdenix.ags.R.id.tv_seeding_quantity, com.ixdenix.ags.R.id.tv_flight_time,
        com.ixdenix.ags.R.id.tv_work_days, com.ixdenix.ags.R.id.compose_view};
    View[] views = new View[ids.length];
    // Lookup stops at the first null: if tv_area_unit (index 4) is missing, the exception names it
    // and the ids after it are never checked.
    for (int i = 0; i < ids.length; i++) {
      views[i] = root.findViewById(ids[i]);
      if (views[i] == null) {
        String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast must match the view's type in the layout or it throws ClassCastException.
    // FlightFilterBarBinding.bind throws in its turn if the bar lacks its title or subtitle.
    return new FlightManagementBinding((LinearLayout) root, (ImageView) views[0],
        FlightFilterBarBinding.bind(views[1]), FlightSelectDateBinding.bind(views[2]),
        (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6],
        (TextView) views[7], (TextView) views[8], (TextView) views[9], (TextView) views[10],
        (ComposeView) views[11]);
  }
}
