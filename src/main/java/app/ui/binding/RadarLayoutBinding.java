package app.ui.binding;

import android.view.View;

import app.view.ViewProvider;

/**
 * Holds the radar panel of the main map: its root and the radar view (typed View; the screen casts
 * it to the radar widget it is in the layout). The root is what getView hands out.
 */
public final class RadarLayoutBinding implements ViewProvider {
  public final View root;

  public final View radarView;

  public RadarLayoutBinding(View root, View radarView) {
    this.root = root;
    this.radarView = radarView;
  }

  @Override
  public final View getView() {
    return root;
  }
}
