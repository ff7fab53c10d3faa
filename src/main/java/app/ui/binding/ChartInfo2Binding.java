/*
 * Keeps final references to a LinearLayout root, a LineChart, an icon ImageView and two TextViews,
 * all passed to the constructor and never reassigned; getView returns the root so ViewProvider
 * code can attach or show it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import app.view.ViewProvider;

public final class ChartInfo2Binding implements ViewProvider {
  public final LinearLayout rootView;

  public final LineChart chart;

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Arguments are stored as given with no null check, so whoever builds this binding must have
   * found every view first.
   */
  public ChartInfo2Binding(LinearLayout rootView, LineChart chart, ImageView iconImage,
      TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.chart = chart;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
