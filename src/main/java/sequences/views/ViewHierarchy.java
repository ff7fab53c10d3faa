package sequences.views;

import android.view.View;
import android.view.ViewParent;

import shape.ShadowListener;
import shape.ShapeAppearanceState;
import shape.ShapeDefault;
import shape.ShapeEdge;
import styles.ShapeStyle;
import ui.ViewCompatState;
import ui.ViewUtils;

import java.util.WeakHashMap;

public abstract class ViewHierarchy {
   public static void updateParentOffset(View view, ShadowListener listener) {
      ShapeAppearanceState appearanceState = listener.state;
      // Only shapes with an enabled shadow config track parent elevation; otherwise nothing
      // changes.
      if(appearanceState.shadowConfig != null && appearanceState.shadowConfig.enabled) {
         ViewParent parent = view.getParent();

         // Sum the elevations of all ancestor views
         float parentElevation;
         for(parentElevation = 0.0F; parent instanceof View; parent = parent.getParent()) {
            WeakHashMap viewMap = ViewCompatState.viewMap;
            parentElevation += ViewUtils.getElevation((View)parent);
         }

         // Refresh only when the sum differs, so repeated calls with unchanged ancestors trigger
         // no refresh.
         if(listener.state.parentElevation != parentElevation) {
            listener.state.parentElevation = parentElevation;
            listener.refresh();
         }

      }
   }

   /**
    * Type 1 gives an edge style; 0 and any other value give the default style.
    */
   public static ShapeStyle createBehavior(int type) {
      switch(type) {
      case 0:
         return new ShapeDefault();
      case 1:
         return new ShapeEdge();
      default:
         return new ShapeDefault();
      }
   }
}
