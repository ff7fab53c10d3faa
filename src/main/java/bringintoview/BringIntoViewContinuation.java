/*
 * Suspension frame for a bring-into-view operation. invokeSuspend stores the resumed value in
 * result, marks the frame in labelFlags and then re-enters the operation's run method with a null
 * first argument and this frame.
 */
package bringintoview;

import continuations.ContinuationImpl2;
import app.geometry.Bounds;
import app.scope.SuspendingOperation;

public final class BringIntoViewContinuation extends ContinuationImpl2 {
   public final SuspendingOperation stateMachine;
   public int savedIndex;
   public Bounds targetRect;
   public int labelFlags;
   public int labelIndex;
   public Object[] savedArgs;
   public Object result;

   public BringIntoViewContinuation(SuspendingOperation operation, ContinuationImpl2 completion) {
      super(completion);
      this.stateMachine = operation;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit is the usual coroutine marker that this frame is being resumed rather
      // than newly created.
      this.labelFlags |= Integer.MIN_VALUE;
      return this.stateMachine.run(null, this);
   }
}
