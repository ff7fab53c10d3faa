/*
 * Wraps a LinearLayout root and its title TextView, both final and set once; getView returns the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class TextRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public TextRowBinding(LinearLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
