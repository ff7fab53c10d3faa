/*
 * Holds a LinearLayout root with a title TextView and an ImageView, each passed to the constructor
 * and kept in a public final field; getView exposes the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class IconRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final ImageView iconImage;

  public IconRowBinding(LinearLayout rootView, TextView titleText, ImageView iconImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
