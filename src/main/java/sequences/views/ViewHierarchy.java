/*
 * Holds two static helpers for Material shape drawables. One keeps a drawable's recorded parent
 * elevation in step with the summed elevation of a view's ancestors; the other maps an integer
 * code to a corner treatment.
 */
package sequences.views;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

public abstract class ViewHierarchy {
   public static void updateParentOffset(View view, MaterialShapeDrawable listener) {
      // With elevation overlay off nothing is computed, and the stored parent elevation stays as
      // it was.
      if(listener.isElevationOverlayEnabled()) {
         ViewParent parent = view.getParent();

         // Sum the elevations of all ancestor views
         float parentElevation;
         // The walk stops at the first parent that is not a View; a view with no parent gives 0.
         for(parentElevation = 0.0F; parent instanceof View; parent = parent.getParent()) {
            parentElevation += ViewCompat.getElevation((View)parent);
         }

         // Setting only on change skips redundant updates; for example, ancestors at 2 and 4 give
         // 6, which is set once and then left alone on later calls.
         if(listener.getParentAbsoluteElevation() != parentElevation) {
            listener.setParentAbsoluteElevation(parentElevation);
         }

      }
   }

   public static CornerTreatment createBehavior(int type) {
      switch(type) {
      case 0:
         return new RoundedCornerTreatment();
      case 1:
         return new CutCornerTreatment();
      // Any code other than 0 or 1 falls back to rounded corners, the same as code 0.
      default:
         return new RoundedCornerTreatment();
      }
   }
}
