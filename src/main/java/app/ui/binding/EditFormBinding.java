/*
 * Holds a LinearLayout root, a title TextView, two EditTexts and a ConstraintLayout, each set once
 * by the constructor with no checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.ViewProvider;

public final class EditFormBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final EditText inputFirst;

  public final EditText inputSecond;

  /**
   * Kept apart from rootView; getView always returns the root, never this ConstraintLayout.
   */
  public final ConstraintLayout contentLayout;

  public EditFormBinding(LinearLayout rootView, TextView titleText, EditText inputFirst,
      EditText inputSecond, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.inputFirst = inputFirst;
    this.inputSecond = inputSecond;
    this.contentLayout = contentLayout;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
