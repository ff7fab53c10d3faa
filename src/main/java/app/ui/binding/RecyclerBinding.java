/*
 * Keeps a LinearLayout root, its title TextView and a ClickableRecyclerView in final fields filled
 * by the constructor; getView returns the root, and the list is reached through recyclerView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.api.widget.ClickableRecyclerView;

import app.view.ViewProvider;

public final class RecyclerBinding implements ViewProvider {
  public final LinearLayout rootView;

  public final TextView titleText;

  public final ClickableRecyclerView recyclerView;

  public RecyclerBinding(LinearLayout rootView, TextView titleText,
      ClickableRecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
