package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * The filter bar of the flight management screen (layout layout_flight_filter_bar): the bar itself,
 * which opens the date filter, with its title and subtitle.
 */
public final class FlightFilterBarBinding implements ViewProvider {
  public final LinearLayout llFilter;

  public final TextView tvTitle;

  public final TextView tvSubtitle;

  public FlightFilterBarBinding(LinearLayout llFilter, TextView tvTitle, TextView tvSubtitle) {
    this.llFilter = llFilter;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  public View getView() {
    return llFilter;
  }

  /** Binds the bar's root view; the first view missing is named in the exception. */
  public static FlightFilterBarBinding bind(View root) {
    int missingId = com.ixdenix.ags.R.id.tv_title;
    TextView tvTitle = root.findViewById(missingId);
    if (tvTitle != null) {
      missingId = com.ixdenix.ags.R.id.tv_subtitle;
      TextView tvSubtitle = root.findViewById(missingId);
      if (tvSubtitle != null) {
        return new FlightFilterBarBinding((LinearLayout) root, tvTitle, tvSubtitle);
      }
    }
    throw new NullPointerException(
        "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }
}
