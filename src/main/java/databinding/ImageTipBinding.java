package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * Holds a calibration tip: the root row with the tip text and the picture shown beside it.
 */
public final class ImageTipBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView tipText;

  public final ImageView tipImage;

  public ImageTipBinding(LinearLayout rootView, TextView tipText, ImageView tipImage) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.tipImage = tipImage;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
