/*
 * Holds sixteen views under a LinearLayout root: twelve TextViews, two CrossViews and two
 * CrossWheelViews, each handed in once and stored in a public final field. No lookup happens here;
 * the caller finds the views, and getView gives back the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

import com.ixdenix.ags.ui.widget.CrossView;
import com.ixdenix.ags.ui.widget.CrossWheelView;

public final class ControlPanelBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final CrossView crossView;

  public final TextView valueText;

  public final TextView unitText;

  public final TextView minText;

  public final TextView maxText;

  public final TextView stepText;

  public final TextView startText;

  public final TextView endText;

  public final TextView labelText;

  public final TextView hintText;

  public final TextView noteText;

  public final CrossView crossView2;

  public final CrossWheelView wheelView;

  public final CrossWheelView wheelView2;

  /**
   * Arguments are stored in the same order as the fields, with no null check. The two CrossViews
   * and the two CrossWheelViews share a type and are told apart only by position, so swapping them
   * compiles without error.
   */
  public ControlPanelBinding(LinearLayout rootView, TextView titleText, TextView subtitleText,
      CrossView crossView, TextView valueText, TextView unitText, TextView minText,
      TextView maxText, TextView stepText, TextView startText, TextView endText,
      TextView labelText, TextView hintText, TextView noteText, CrossView crossView2,
      CrossWheelView wheelView, CrossWheelView wheelView2) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.crossView = crossView;
    this.valueText = valueText;
    this.unitText = unitText;
    this.minText = minText;
    this.maxText = maxText;
    this.stepText = stepText;
    this.startText = startText;
    this.endText = endText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.noteText = noteText;
    this.crossView2 = crossView2;
    this.wheelView = wheelView;
    this.wheelView2 = wheelView2;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
