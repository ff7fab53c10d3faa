/*
 * Binds the pump settings layout, whose NestedScrollView root holds two LinearLayout rows and
 * eight TextViews, and exposes each view under two names. inflate creates the layout and passes it
 * to bind, which finds the ten views in alphabetical id order and calls the constructor whose
 * parameters follow that order. That constructor reorders its arguments and delegates to the
 * primary constructor, which fills both the generic fields and the pump page's names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.view.ViewProvider;
import views.ViewFinder;

import com.ixdenix.ags.R;

public final class ScrollTextBinding implements ViewProvider {
  public final NestedScrollView root;

  public final LinearLayout rowBreak;

  public final LinearLayout rowCatch;

  public final TextView labelClass;

  public final TextView labelConst;

  public final TextView labelFinal;

  public final TextView labelSuper;

  public final TextView labelThrow;

  public final TextView labelWhile;

  public final TextView labelImport;

  public final TextView labelNative;

  /**
   * Primary constructor: the rows come first, then the eight TextViews. Each view is written to a
   * generic field and to its pump-page alias, so connectedRow and rowBreak always refer to the
   * same object.
   */
  public ScrollTextBinding(NestedScrollView root, LinearLayout rowBreak, LinearLayout rowCatch,
      TextView labelClass, TextView labelConst, TextView labelFinal, TextView labelSuper,
      TextView labelThrow, TextView labelWhile, TextView labelImport, TextView labelNative) {
    this.root = root;
    this.rowBreak = rowBreak;
    this.rowCatch = rowCatch;
    this.labelClass = labelClass;
    this.labelConst = labelConst;
    this.labelFinal = labelFinal;
    this.labelSuper = labelSuper;
    this.labelThrow = labelThrow;
    this.labelWhile = labelWhile;
    this.labelImport = labelImport;
    this.labelNative = labelNative;
    // The aliases are final, so they can only be set here. The second constructor delegates to
    // this one rather than assigning them itself.
    this.connectedRow = rowBreak;
    this.z70Row = rowCatch;
    this.calibText = labelClass;
    this.flowRangeText = labelConst;
    this.linePump2Text = labelFinal;
    this.linePumpText = labelSuper;
    this.listText = labelThrow;
    this.pumpCalibAltText = labelWhile;
    this.pumpCalibText = labelImport;
    this.pumpSettingsText = labelNative;
  }

  @Override
  public View getView() {
    return root;
  }

  // The pump settings page (PumpFragment) names its views as below; the constructor that takes
  // them fills the fields above with the same views, the two rows first.
  public final LinearLayout connectedRow;
  public final LinearLayout z70Row;
  public final TextView calibText;
  public final TextView flowRangeText;
  public final TextView linePump2Text;
  public final TextView linePumpText;
  public final TextView listText;
  public final TextView pumpCalibAltText;
  public final TextView pumpCalibText;
  public final TextView pumpSettingsText;

  /**
   * Takes the views in bind's lookup order and forwards them in the primary constructor's order.
   * For example, its second argument, calibText, becomes the fourth there (labelClass), and its
   * last argument, z70Row, becomes the third (rowCatch).
   */
  public ScrollTextBinding(NestedScrollView root, TextView calibText, LinearLayout connectedRow,
      TextView flowRangeText, TextView linePump2Text, TextView linePumpText, TextView listText,
      TextView pumpCalibAltText, TextView pumpCalibText, TextView pumpSettingsText,
      LinearLayout z70Row) {
    this(root, connectedRow, z70Row, calibText, flowRangeText, linePump2Text, linePumpText,
        listText, pumpCalibAltText, pumpCalibText, pumpSettingsText);
  }

  public static ScrollTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind casts to
    // NestedScrollView. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pump_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks the views up in id order; a missing one is named in the exception. */
  public static ScrollTextBinding bind(View rootView) {
    // id always holds the id of the lookup in progress. When a lookup returns null, control leaves
    // the nesting and the message names that id, so the views after it are never looked up.
    int id = R.id.calibText;
    TextView calibText = (TextView) ViewFinder.findChildViewById(rootView, id);
    if (calibText != null) {
      id = R.id.connectedRow;
      LinearLayout connectedRow = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (connectedRow != null) {
        id = R.id.flowRangeText;
        TextView flowRangeText = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (flowRangeText != null) {
          id = R.id.linePump2Text;
          TextView linePump2Text = (TextView) ViewFinder.findChildViewById(rootView, id);
          if (linePump2Text != null) {
            id = R.id.linePumpText;
            TextView linePumpText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (linePumpText != null) {
              id = R.id.listText;
              TextView listText = (TextView) ViewFinder.findChildViewById(rootView, id);
              if (listText != null) {
                id = R.id.pumpCalibAltText;
                TextView pumpCalibAltText = (TextView) ViewFinder.findChildViewById(rootView, id);
                if (pumpCalibAltText != null) {
                  id = R.id.pumpCalibText;
                  TextView pumpCalibText = (TextView) ViewFinder.findChildViewById(rootView, id);
                  if (pumpCalibText != null) {
                    id = R.id.pumpSettingsText;
                    TextView pumpSettingsText = (TextView) ViewFinder.findChildViewById(rootView, id);
                    if (pumpSettingsText != null) {
                      id = R.id.z70Row;
                      LinearLayout z70Row = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                      if (z70Row != null) {
                        // Reached only when all ten views are found. The cast throws
                        // ClassCastException if the root is not a NestedScrollView.
                        return new ScrollTextBinding((NestedScrollView) rootView, calibText,
                            connectedRow, flowRangeText, linePump2Text, linePumpText, listText,
                            pumpCalibAltText, pumpCalibText, pumpSettingsText, z70Row);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName gives the failing id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
