package bringintoview;

import app.coroutine2.CoroutineSingletons;
import app.coroutines.CoroutineLauncher;
import app.functions.PairAction;
import app.functions.Thunk;
import app.lambdas.TargetBoundsProvider;
import app.layout.Coordinates;
import continuations.ContinuationImpl2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * The body of {@link BringIntoViewNode#bringIntoView} (Compose's bringChildIntoView of the
 * responder node), a suspend lambda of scope and continuation run in a scope of its own: one child
 * coroutine has the node's responder bring the child's bounds in the node
 * ({@link BringIntoViewNode#computeScrollTarget}) into view; the other has the node's parent (the
 * one the {@link BringIntoViewDefaults#defaultSpec} local provides, else the view's rectangle
 * request) bring the bounds the responder gives it (targetProvider) into view from the node's
 * coordinates, and is skipped while the node has none. The scope ends when both have.
 */
public final class NaviInsertAdapter implements PairAction {
   public final BringIntoViewNode node;
   public final Coordinates coordinates;
   public final Thunk boundsProvider;
   public final TargetBoundsProvider targetProvider;
   public final Object completion;

   public NaviInsertAdapter(BringIntoViewNode node, Coordinates coordinates, Thunk boundsProvider, TargetBoundsProvider targetProvider, Object completion) {
      this.node = node;
      this.coordinates = coordinates;
      this.boundsProvider = boundsProvider;
      this.targetProvider = targetProvider;
      this.completion = completion;
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      CoroutineLauncher.launch(coroutineScope, (receiver, cont) -> {
         Thunk localRect = () -> BringIntoViewNode.computeScrollTarget(node, coordinates, boundsProvider);
         return suspended(node.owner.bringChildIntoView(localRect, resumer(cont)));
      });
      CoroutineLauncher.launch(coroutineScope, (receiver, cont) -> {
         Coordinates own = node.getLayoutCoordinates();
         if (own == null) {
            return Unit.INSTANCE;
         }
         Object provided = node.findModifierLocal(BringIntoViewDefaults.defaultSpec);
         BringIntoViewSpec parent = provided != null ? (BringIntoViewSpec) provided : node.requester;
         return suspended(parent.bringIntoView(own, targetProvider, resumer(cont)));
      });
      return Unit.INSTANCE;
   }

   // The compiled-form call's outcome, with the project's suspension marker as Kotlin's.
   private static Object suspended(Object outcome) {
      return CoroutineSingletons.isSuspended(outcome) ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : outcome;
   }

   // Resumes the launched coroutine with the outcome of the compiled-form call.
   private static ContinuationImpl2 resumer(Continuation<?> cont) {
      return new ContinuationImpl2(cont) {
         @Override
         public Object invokeSuspend(Object result) {
            return result;
         }
      };
   }
}
