/*
 * Wraps a LinearLayout root and its EditText in final fields set by the constructor; getView
 * returns the root, never the input.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.view.ViewProvider;

public final class InputRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final EditText inputText;

  public InputRowBinding(LinearLayout rootView, EditText inputText) {
    this.rootView = rootView;
    this.inputText = inputText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
