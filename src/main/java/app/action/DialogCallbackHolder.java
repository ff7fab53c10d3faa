/*
 * Pairs a NotifyRunnable with its Dialog so both travel together as one DirectionTask.
 */
package app.action;

import android.app.Dialog;

import app.dispatch.NotifyRunnable;

public final class DialogCallbackHolder extends DirectionTask {
   public  final NotifyRunnable callback;
   public  final Dialog dialog;

   public DialogCallbackHolder(NotifyRunnable callback, Dialog dialog) {
      super();
      this.callback = callback;
      this.dialog = dialog;
   }
}
