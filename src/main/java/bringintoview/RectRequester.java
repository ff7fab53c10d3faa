/*
 * Handles bring-into-view through the Android view hierarchy. It resolves the host View from the
 * owner node, converts the child's origin into an offset and shifts the requested bounds by it. It
 * then asks the View to show that rectangle. It never suspends and returns Unit in every case.
 */
package bringintoview;

import kotlin.Unit;
import continuations.ContinuationImpl2;
import app.functions.Thunk;
import app.geometry.Bounds;
import app.geometry.DebugAdapter;
import app.layout.Coordinates;
import app.layout2.PlanObserver;
import node.ComposeUtils;
import layout.NodeLocal;

import android.graphics.Rect;
import android.view.View;

public final class RectRequester implements BringIntoViewSpec {
   public final BringIntoViewParent owner;

   public RectRequester(BringIntoViewParent owner) {
      this.owner = owner;
   }

   @Override
   public final Object bringIntoView(Coordinates coordinates, Thunk boundsProvider, ContinuationImpl2 continuation) {
      NodeLocal viewLocal = PlanObserver.viewLocal;
      View view = (View)ComposeUtils.resolve(this.owner, viewLocal);
      long offset = coordinates.convertOffset(DebugAdapter.origin);
      Bounds bounds = (Bounds)boundsProvider.invoke();
      Bounds target;
      if (bounds != null) {
         target = bounds.offsetBy(offset);
      } else {
         // When the thunk yields no bounds, no scroll request is made.
         target = null;
      }

      if (target != null) {
         // The float edges are cast to int, which truncates toward zero, so 10.7 becomes 10.
         // Passing false means the scroll need not be immediate, so the view may animate it.
         view.requestRectangleOnScreen(new Rect((int)target.left, (int)target.top, (int)target.right, (int)target.bottom), false);
      }

      return Unit.INSTANCE;
   }
}
