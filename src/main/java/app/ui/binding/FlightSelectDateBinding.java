package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/** The picked date range row of the flight management screen (layout layout_flight_select_date). */
public final class FlightSelectDateBinding implements ViewProvider {
  public final LinearLayout root;

  public final TextView tvSelectDate;

  public FlightSelectDateBinding(LinearLayout root, TextView tvSelectDate) {
    this.root = root;
    this.tvSelectDate = tvSelectDate;
  }

  @Override
  public View getView() {
    return root;
  }

  /** Binds the row's root view; a missing date label is named in the exception. */
  public static FlightSelectDateBinding bind(View root) {
    TextView tvSelectDate = root.findViewById(com.ixdenix.ags.R.id.tv_select_date);
    if (tvSelectDate == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          root.getResources().getResourceName(com.ixdenix.ags.R.id.tv_select_date)));
    }
    return new FlightSelectDateBinding((LinearLayout) root, tvSelectDate);
  }
}
