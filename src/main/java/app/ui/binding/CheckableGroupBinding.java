/*
 * Inflates one layout into a FrameLayout, checks that nine views inside it exist, and wraps five
 * of them plus the root in a binding. The lookups run inside a labeled block: each step first
 * stores the id it is about to look for, and any miss breaks out so the code after the block can
 * name that id in a NullPointerException. Four of the nine views are checked but not kept, so the
 * layout must contain them even though no field exposes them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import views.ViewFinder;
import app.view.ViewProvider;

public final class CheckableGroupBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final CheckBox checkFirst;

  public final RadioButton radioFirst;

  public final CheckBox checkSecond;

  public final RadioButton radioSecond;

  public CheckableGroupBinding(LinearLayout rootView, TextView titleText, CheckBox checkFirst,
      RadioButton radioFirst, CheckBox checkSecond, RadioButton radioSecond) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.checkFirst = checkFirst;
    this.radioFirst = radioFirst;
    this.checkSecond = checkSecond;
    this.radioSecond = radioSecond;
  }

  @Override
  public final View getView() {
    return rootView;
  }

  public static CheckableGroupBinding inflate(LayoutInflater inflater, FrameLayout parent) {
    // The view is inflated without attaching and then added by hand before any lookup, so a
    // missing view throws while root is already inside parent.
    View root = inflater.inflate(2131558715, parent, false);
    parent.addView(root);
    // id always holds the id of the lookup in progress, which is what the error message reports if
    // the block is left early.
    int id;
    missingId: {
      id = 2131362267;
      TextView titleText = (TextView) ViewFinder.findView(root, id);
      if (titleText == null) {
        break missingId;
      }
      id = 2131362902;
      CheckBox checkFirst = (CheckBox) ViewFinder.findView(root, id);
      if (checkFirst == null) {
        break missingId;
      }
      id = 2131362903;
      RadioButton radioFirst = (RadioButton) ViewFinder.findView(root, id);
      if (radioFirst == null) {
        break missingId;
      }
      // Views without a field are still required to be present
      id = 2131362904;
      if ((TextView) ViewFinder.findView(root, id) == null) {
        break missingId;
      }
      id = 2131362909;
      CheckBox checkSecond = (CheckBox) ViewFinder.findView(root, id);
      if (checkSecond == null) {
        break missingId;
      }
      id = 2131362910;
      RadioButton radioSecond = (RadioButton) ViewFinder.findView(root, id);
      if (radioSecond == null) {
        break missingId;
      }
      id = 2131362911;
      if ((TextView) ViewFinder.findView(root, id) == null) {
        break missingId;
      }
      id = 2131362929;
      if ((RadioGroup) ViewFinder.findView(root, id) == null) {
        break missingId;
      }
      id = 2131363193;
      if ((TextView) ViewFinder.findView(root, id) == null) {
        break missingId;
      }
      // Reached only after all nine lookups succeed; root must itself be a LinearLayout, or this
      // cast throws ClassCastException.
      return new CheckableGroupBinding((LinearLayout) root, titleText, checkFirst, radioFirst,
          checkSecond, radioSecond);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
