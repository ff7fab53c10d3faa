/*
 * Forwards a child drawable's invalidate, schedule and unschedule requests to the owning
 * CoroutineRunner, so that the owner redraws and schedules frames as itself. The drawable argument
 * is ignored in every case.
 */
package app.drawable2;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackAdapter implements Drawable.Callback {
    public final CoroutineRunner owner;

    public DrawableCallbackAdapter(CoroutineRunner coroutineRunner) {
        this.owner = coroutineRunner;
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable drawable) {
        CoroutineRunner coroutineRunner = this.owner;
        coroutineRunner.invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        CoroutineRunner coroutineRunner = this.owner;
        // The runnable and its time argument are passed to scheduleSelf exactly as received.
        coroutineRunner.scheduleSelf(runnable, j);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        CoroutineRunner coroutineRunner = this.owner;
        coroutineRunner.unscheduleSelf(runnable);
    }
}
