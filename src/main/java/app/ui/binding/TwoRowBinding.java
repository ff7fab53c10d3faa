/*
 * Holds a LinearLayout root, an inner LinearLayout row and three TextViews for label, value and
 * unit, all final and set once by the constructor; getView returns the outer root, not contentRow.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class TwoRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final LinearLayout contentRow;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView unitText;

  public TwoRowBinding(LinearLayout rootView, LinearLayout contentRow, TextView labelText,
      TextView valueText, TextView unitText) {
    this.rootView = rootView;
    this.contentRow = contentRow;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
