/*
 * Wraps a records page whose layout root is itself the RecyclerView: inflate creates the view, and
 * bind wraps it without looking up any child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.view.ViewProvider;

import com.ixdenix.ags.R;

/**
 * Holds the views of the drone parameter records page: the list of saved records.
 */
public final class DroneParamListBinding implements ViewProvider {
  public final RecyclerView root;

  public final RecyclerView paramList;

  private DroneParamListBinding(RecyclerView root, RecyclerView paramList) {
    this.root = root;
    this.paramList = paramList;
  }

  @Override
  public View getView() {
    return root;
  }

  public static DroneParamListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.drone_param_list, parent, false);
    // inflate was told not to attach, so the parent gets the view here and only when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DroneParamListBinding bind(View rootView) {
    // root and paramList are the same object; a root of another type fails here with
    // ClassCastException.
    RecyclerView list = (RecyclerView) rootView;
    return new DroneParamListBinding(list, list);
  }
}
