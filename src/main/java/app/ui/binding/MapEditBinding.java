/*
 * Stores a LinearLayout root, a CalibrationBinding and an EditText as final fields set in the
 * constructor; getView returns this root, not any view the CalibrationBinding wraps.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.binding.CalibrationBinding;
import app.view.ViewProvider;

public final class MapEditBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final CalibrationBinding innerBinding;

  public final EditText inputText;

  public MapEditBinding(LinearLayout rootView, CalibrationBinding innerBinding,
      EditText inputText) {
    this.rootView = rootView;
    this.innerBinding = innerBinding;
    this.inputText = inputText;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
