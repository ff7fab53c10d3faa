/*
 * Keeps a LinearLayout root and a single title TextView, set once by the constructor with no
 * checks; getView returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class HeaderRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public HeaderRowBinding(LinearLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
