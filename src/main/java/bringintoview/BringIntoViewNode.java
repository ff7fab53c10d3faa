/*
 * Modifier node that answers bring-into-view requests from its children. The constructor puts the
 * node into a ModifierLocalHolder keyed by the shared default spec, and getProvider returns that
 * holder. bringIntoView wraps the child's coordinates and bounds thunk in a TargetBoundsProvider
 * and runs a NaviInsertAdapter inside a coroutine scope. computeScrollTarget maps a child's
 * requested rectangle into this node's layout space.
 */
package bringintoview;

import kotlin.Unit;
import app.connection.ConnectionDefaults;
import continuations.ContinuationImpl2;
import app.coroutines.CoroutineLauncher;
import app.functions.Thunk;
import app.geometry.Bounds;
import app.coroutine2.CoroutineSingletons;
import app.lambdas.TargetBoundsProvider;
import app.layout.Coordinates;
import app.modifier.FunctionWrapper;
import app.modifier.ModifierLocalHolder;
import app.modifier.ToastUtils;
import app.nodes.Coordinator;

public final class BringIntoViewNode extends BringIntoViewParent implements BringIntoViewSpec {
   public final ConnectionDefaults owner;
   public final ModifierLocalHolder modifierNode;

   public BringIntoViewNode(ConnectionDefaults owner) {
      this.owner = owner;
      FunctionWrapper spec = BringIntoViewDefaults.defaultSpec;
      ModifierLocalHolder runner = new ModifierLocalHolder(spec);
      // The holder's state value is this node, so whatever reads the default spec through
      // getProvider gets the node itself.
      runner.state.setValue(this);
      this.modifierNode = runner;
   }

   // Returns the requested bounds shifted by the child's position inside this node, or null.
   public static final Bounds computeScrollTarget(BringIntoViewNode node, Coordinates coordinates, Thunk boundsProvider) {
      Coordinates layoutCoordinates = node.getLayoutCoordinates();
      Bounds target = null;
      if (layoutCoordinates != null) {
         // A detached child is handled as if it had no coordinates, so the result stays null and
         // the thunk is not called.
         if (!coordinates.isAttached()) {
            coordinates = null;
         }

         if (coordinates != null) {
            Bounds bounds = (Bounds)boundsProvider.invoke();
            if (bounds != null) {
               // boundsOf with false gives the child's box in this node's space, and its top-left
               // corner is packed into one long offset. Example: requested bounds (0,0,10,10) for
               // a child at (30,40) become (30,40,40,50).
               Bounds childBounds = ((Coordinator)layoutCoordinates).boundsOf(coordinates, false);
               target = bounds.offsetBy(app.util.ToastUtils.pack(childBounds.left, childBounds.top));
            }
         }
      }

      return target;
   }

   @Override
   public final Object bringIntoView(Coordinates coordinates, Thunk boundsProvider, ContinuationImpl2 continuation) {
      TargetBoundsProvider targetProvider = new TargetBoundsProvider(this, coordinates, boundsProvider);
      Object result = CoroutineLauncher.runScoped(new NaviInsertAdapter(this, coordinates, boundsProvider, targetProvider, null), continuation);
      // If runScoped suspends, the marker must be passed up unchanged so the caller suspends too.
      // Any finished value is replaced by Unit.
      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return result;
      }

      return Unit.INSTANCE;
   }

   @Override
   public final ToastUtils getProvider() {
      return this.modifierNode;
   }
}
