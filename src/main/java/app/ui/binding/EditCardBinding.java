/*
 * Inflates a layout into a FrameLayout and binds only its EditText, after confirming that a
 * TextView is also present. It tracks the current id in a labeled block and throws a
 * NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;
import app.view.ViewProvider;

public final class EditCardBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final EditText inputText;

  public EditCardBinding(LinearLayout rootView, EditText inputText) {
    this.rootView = rootView;
    this.inputText = inputText;
  }

  @Override
  public final View getView() {
    return rootView;
  }

  public static EditCardBinding inflate(LayoutInflater inflater, FrameLayout parent) {
    // The root is added to parent before the two lookups, so a missing view leaves it attached
    // when the exception is thrown.
    View root = inflater.inflate(2131558721, parent, false);
    parent.addView(root);
    int id;
    missingId: {
      // Required view without a field
      id = 2131362267;
      if ((TextView) ViewFinder.findView(root, id) == null) {
        break missingId;
      }
      id = 2131363309;
      EditText valueInput = (EditText) ViewFinder.findView(root, id);
      if (valueInput == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, so a layout with another root type fails with
      // ClassCastException.
      return new EditCardBinding((LinearLayout) root, valueInput);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
