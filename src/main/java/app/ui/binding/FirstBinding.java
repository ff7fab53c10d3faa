package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * Holds a popup body with a single text (the pump calibration hint); the root layout is what
 * getView hands out.
 */
public final class FirstBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView textTitle;

  public FirstBinding(LinearLayout rootView, TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
