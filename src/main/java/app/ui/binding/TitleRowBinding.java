package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * Holds the views of a row layout with a single title; instances are immutable once built and the
 * root is what gets shown.
 */
public final class TitleRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public TitleRowBinding(LinearLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
