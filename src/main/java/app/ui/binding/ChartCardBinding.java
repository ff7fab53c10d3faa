/*
 * Holds the views of one inflated layout, a LinearLayout root, a LineChart and an ImageView, each
 * set once in the constructor; getView hands back the root to ViewProvider callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import app.view.ViewProvider;

public final class ChartCardBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final LineChart chart;

  public final ImageView iconImage;

  public ChartCardBinding(LinearLayout rootView, LineChart chart, ImageView iconImage) {
    this.rootView = rootView;
    this.chart = chart;
    this.iconImage = iconImage;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
