/*
 * Acts as a Drawable.ConstantState in one of two modes, fixed by the constructor used. In kind 0
 * it wraps another constant state. Each newDrawable variant builds a fresh inner drawable from the
 * delegate, places it inside a new CoroutineRunner and routes the inner drawable's callback to
 * that runner, so copies share only the delegate. In kind 1 it holds a ShadowDrawable and returns
 * that same instance.
 */
package app.drawable2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import app.fab.shadow.ShadowDrawable;

// kind 0 wraps another constant state, kind 1 hands out a shared shadow drawable
public final class WrappedConstantState extends Drawable.ConstantState {

    public final int kind;
    public final Object delegate;

    @Override
    public final int getChangingConfigurations() {
        // Kind 1 reports 0, meaning no configuration changes; kind 0 reports whatever the wrapped
        // state reports.
        int i = kind;
        if (i != 0) {
            return 0;
        }
        return ((Drawable.ConstantState) delegate).getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        int i = kind;
        if (i == 0) {
            // The runner is created with null and receives its drawable afterwards. Setting the
            // callback last makes the inner drawable's invalidate and schedule requests reach the
            // runner.
            CoroutineRunner coroutineRunner = new CoroutineRunner(null);
            Drawable drawable = ((Drawable.ConstantState) delegate).newDrawable();
            coroutineRunner.drawable = drawable;
            Drawable.Callback callback = coroutineRunner.callback;
            drawable.setCallback(callback);
            return coroutineRunner;
        }
        // Every kind 1 call returns the same ShadowDrawable object, so callers share its state
        // rather than getting a copy.
        return (ShadowDrawable) delegate;
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        int i = kind;
        if (i == 0) {
            CoroutineRunner coroutineRunner = new CoroutineRunner(null);
            Drawable drawable = ((Drawable.ConstantState) delegate).newDrawable(resources);
            coroutineRunner.drawable = drawable;
            Drawable.Callback callback = coroutineRunner.callback;
            drawable.setCallback(callback);
            return coroutineRunner;
        }
        // Kind 1 uses the platform default, which calls newDrawable(), so it also ends at the
        // shared shadow; the theme variant below chains the same way.
        return super.newDrawable(resources);
    }

    @Override
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        int i = kind;
        if (i == 0) {
            CoroutineRunner coroutineRunner = new CoroutineRunner(null);
            Drawable drawable = ((Drawable.ConstantState) delegate).newDrawable(resources, theme);
            coroutineRunner.drawable = drawable;
            Drawable.Callback callback = coroutineRunner.callback;
            drawable.setCallback(callback);
            return coroutineRunner;
        }
        return super.newDrawable(resources, theme);
    }

    public WrappedConstantState(ShadowDrawable shadowDrawable) {
        this.kind = 1;
        this.delegate = shadowDrawable;
    }

    public WrappedConstantState(Drawable.ConstantState constantState) {
        this.kind = 0;
        this.delegate = constantState;
    }

    @Override
    public boolean canApplyTheme() {
        Drawable.ConstantState constantState;
        int i = kind;
        // Only kind 0 asks the delegate; kind 1 gives the base class answer.
        if (i == 0) {
            constantState = (Drawable.ConstantState) this.delegate;
            return constantState.canApplyTheme();
        }
        return super.canApplyTheme();
    }
}
