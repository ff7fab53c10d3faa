/*
 * A Runnable whose run does nothing, with a shared INSTANCE to reuse.
 */
package app.action;

public final class NoOpRunnable implements Runnable {
   public static final NoOpRunnable INSTANCE;

   static {
      INSTANCE = new NoOpRunnable();
   }

   public NoOpRunnable() {
      super();
   }

   @Override
   public final void run() {
   }
}
