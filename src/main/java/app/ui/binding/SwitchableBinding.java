/*
 * Holds a LinearLayout, two plain Views and four TextViews, together with a pageIndex that the
 * caller passes in rather than one fixed by a constructor overload. The fields are final and are
 * set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;

public final class SwitchableBinding implements ViewProvider {
  public final int pageIndex;

  public final LinearLayout contentLayout;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final View firstView;

  public final View secondView;

  public SwitchableBinding(LinearLayout contentLayout, View firstView, View secondView,
      TextView firstText, TextView secondText, TextView thirdText, TextView fourthText,
      int pageIndex) {
    this.pageIndex = pageIndex;
    this.contentLayout = contentLayout;
    this.firstView = firstView;
    this.secondView = secondView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  public final View getView() {
    // Both the case 0 branch and the code after the switch return contentLayout, so the result is
    // the same for any pageIndex, including negative values.
    switch (pageIndex) {
      case 0:
        return contentLayout;
    }
    return contentLayout;
  }
}
