/*
 * Creates or wraps a title row: inflate builds the layout and passes it to bind, which requires
 * one TextView by id and casts the root to LinearLayout. Because bind is public and takes any
 * View, it also works on a row inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.ixdenix.ags.R;
import views.ViewFinder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class TitleRowBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public TitleRowBinding(LinearLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public final View getView() {
    return rootView;
  }

  /** Inflates layout layout_title_row into {@code parent} (added to it when asked). */
  public static TitleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row itself rather than parent; the addView below is
    // the only place in this class where the row joins parent.
    View root = inflater.inflate(R.layout.layout_title_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleRowBinding bind(View rootView) {
    TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, R.id.titleText);
    if (titleText == null) {
      // The error names R.id.titleText by its resource name; because inflate runs bind after
      // addView, a row attached to parent stays there when this throws.
      String missingId = rootView.getResources().getResourceName(R.id.titleText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TitleRowBinding((LinearLayout) rootView, titleText);
  }
}
