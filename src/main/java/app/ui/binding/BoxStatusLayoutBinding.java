package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * Holds the status box of the main map: its header (the radar mode row: status icon and
 * subtitle) and footer (the box mode row: trail icon and scrolling text), each opening its own
 * menu. The root is what getView hands out.
 */
public final class BoxStatusLayoutBinding implements ViewProvider {
  public final View root;

  public final View header;

  public final View footer;

  public final ImageView statusIcon;

  public final TextView subtitleText;

  public final ImageView trailIcon;

  public final TextView marqueeText;

  public BoxStatusLayoutBinding(View root, View header, ImageView statusIcon, TextView subtitleText,
      View footer, ImageView trailIcon, TextView marqueeText) {
    this.root = root;
    this.header = header;
    this.statusIcon = statusIcon;
    this.subtitleText = subtitleText;
    this.footer = footer;
    this.trailIcon = trailIcon;
    this.marqueeText = marqueeText;
  }

  @Override
  public final View getView() {
    return root;
  }
}
