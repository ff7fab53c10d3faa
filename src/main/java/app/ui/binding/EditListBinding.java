/*
 * Binds an already inflated view tree: three children are looked up by id through ViewFinder, in
 * the order row, input, title, and the root itself is cast to LinearLayout. The nested ifs leave
 * id set to the last id tried, so any miss falls through to a single exception that names it.
 */
package app.ui.binding;

import com.ixdenix.ags.R;
import views.ViewFinder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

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

  /**
   * Binds the pump test dialog's content (layout layout_pump_calib_dialog2): the name input row
   * and the description shown once a name is given.
   */
  public static EditListBinding bind(View rootView) {
    // id is reassigned before each lookup. For example, if the row exists but the input does not,
    // id is R.id.inputText when the throw runs.
    int id = R.id.content_row;
    LinearLayout contentRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
    if (contentRow != null) {
      id = R.id.inputText;
      EditText inputText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (inputText != null) {
        id = R.id.titleText;
        TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (titleText != null) {
          return new EditListBinding((LinearLayout) rootView, contentRow, titleText, inputText);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
