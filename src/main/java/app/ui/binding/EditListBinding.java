package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

/**
 * Holds a titled row with one input, plus the inner content row that contains them.
 */
public final class EditListBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final LinearLayout contentRow;

  public final TextView titleText;

  public final EditText inputText;

  public EditListBinding(LinearLayout rootView, LinearLayout contentRow, TextView titleText,
      EditText inputText) {
    this.rootView = rootView;
    this.contentRow = contentRow;
    this.titleText = titleText;
    this.inputText = inputText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
