/*
 * Binds a title-over-button-group layout by looking up its two child views by id; any one that is
 * absent makes bind throw, naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewProvider;
import com.ixdenix.ags.R;
import com.ixdenix.api.widget.ButtonGroup;

/**
 * Binding of view_button_group_with_title: the setting's title ({@link #extra}) over its segmented
 * choice ({@link #helper}).
 */
public final class ButtonGroupTitleBinding implements ViewProvider {
  public final LinearLayout rootView;
  public final TextView extra;
  public final ButtonGroup helper;

  private ButtonGroupTitleBinding(LinearLayout rootView, TextView extra, ButtonGroup helper) {
    this.rootView = rootView;
    this.extra = extra;
    this.helper = helper;
  }

  @Override
  public View getView() {
    return rootView;
  }

  /**
   * id is set before each lookup, so on failure it holds the view that was not found: if
   * group_title exists but group_buttons does not, the message names group_buttons.
   */
  public static ButtonGroupTitleBinding bind(View rootView) {
    int id = R.id.group_title;
    TextView extra = rootView.findViewById(id);
    if (extra != null) {
      id = R.id.group_buttons;
      ButtonGroup helper = rootView.findViewById(id);
      if (helper != null) {
        // The root must be a LinearLayout, or this cast throws.
        return new ButtonGroupTitleBinding((LinearLayout) rootView, extra, helper);
      }
    }
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
