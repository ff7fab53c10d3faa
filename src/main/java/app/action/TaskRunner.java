/*
 * Runnable whose behaviour is chosen by kind. Kinds 0 and 1 bring a LifecycleCallback up to the
 * current state of its host, a PlanObserver or a LifecycleFragment. Kind 2 runs a Callable and
 * posts its result to a Handler, and any other kind applies view values and starts an animator.
 * The fields are untyped, so run casts them according to kind and they must hold the matching
 * types.
 */
package app.action;

import java.util.concurrent.Callable;
import work.ResultSink;

import app.core3.TypedHolder;
import app.dispatch.NotifyRunnable;
import app.ui.AnimationParams;
import app.ui.ViewAnimations;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class TaskRunner implements Runnable {
   public final int kind;
   /**
    * By kind, target holds the callback, the Callable or the View; argument holds the saved-state
    * key, the ResultSink or the TypedHolder; owner holds the host, the Handler or the
    * ValueAnimator.
    */
   public Object target;
   public Object argument;
   public Object owner;

   /**
    * For kinds 0 and 1, owner is the host whose state is replayed and argument is the key of the
    * callback's saved sub-bundle.
    */
   public TaskRunner(Object owner, LifecycleCallback target, String argument, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
      this.target = target;
      this.argument = argument;
   }

   public TaskRunner(View view, AnimationParams params, TypedHolder info, ValueAnimator animator) {
      super();
      this.kind = 3;
      this.target = view;
      this.argument = info;
      this.owner = animator;
   }
   /**
    * Kind 2; target, argument and owner start null and must be set to a Callable, a ResultSink and
    * a Handler before run.
    */
   public TaskRunner(){
      super();
      this.kind = 2;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:{
            PlanObserver planObserver = (PlanObserver) this.owner;
            int state = planObserver.state;
            // Replays, in order, every lifecycle step the host has already passed, so a callback
            // added late catches up. For example, state 3 calls onCreate, onStart and onResume.
            if(state > 0) {
               Bundle bundle = planObserver.savedInstanceState;
               ((LifecycleCallback)this.target).onCreate(bundle != null?bundle.getBundle((String)this.argument):null);
            }

            if(planObserver.state >= 2) {
               ((LifecycleCallback)this.target).onStart();
            }

            if(planObserver.state >= 3) {
               ((LifecycleCallback)this.target).onResume();
            }

            if(planObserver.state >= 4) {
               ((LifecycleCallback)this.target).onStop();
            }

            if(planObserver.state >= 5) {
               ((LifecycleCallback)this.target).onDestroy();
            }

            return;
         }
         case 1: {
            LifecycleFragment fragment = (LifecycleFragment) this.owner;
            int state = fragment.state;
            // Same replay as kind 0, driven by the fragment's state and saved bundle.
            if(state > 0) {
               Bundle bundle = fragment.savedInstanceState;
               ((LifecycleCallback)this.target).onCreate(bundle != null?bundle.getBundle((String)this.argument):null);
            }

            if(fragment.state >= 2) {
               ((LifecycleCallback)this.target).onStart();
            }

            if(fragment.state >= 3) {
               ((LifecycleCallback)this.target).onResume();
            }

            if(fragment.state >= 4) {
               ((LifecycleCallback)this.target).onStop();
            }

            if(fragment.state >= 5) {
               ((LifecycleCallback)this.target).onDestroy();
            }

            return;
         }
         case 2: {
            Object result = null;

            try {
               // The Callable runs on the thread executing this runnable; only its result moves to
               // the Handler's thread.
               result = ((Callable)this.target).call();
            } catch (Exception e) {
            }

            // If the call threw, result is still null, and that null is posted.
            NotifyRunnable notifyRunnable = new NotifyRunnable((ResultSink) this.argument, 10, result);

            ((Handler) owner).post(notifyRunnable);
            return;
         } default: {
            View view = (View) this.target;
            TypedHolder typedHolder = (TypedHolder) this.argument;
            // Applies the holder's values to the view before the animator starts.
            ViewAnimations.apply(view, typedHolder);
            ValueAnimator va = (ValueAnimator) this.owner;
            va.start();
         }

      }
   }
}
