/*
 * Holds a target, a kind and an argument, and performs one deferred operation with them when
 * perform is called. Kind 0 removes an observer from a MutableLiveData, and kind 1 unregisters
 * configuration callbacks from the application context. Any other kind adds the argument to an
 * AnchorHolder's composed keys.
 */
package ags.liveData;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import actions.DefaultTypeList;

import platform.ConfigurationCallbacks;

import app.runtime.AnchorHolder;

public final class DeferredAction implements DefaultTypeList {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void perform() {
        // The target and argument types must match the kind, or the casts throw
        // ClassCastException.
        switch (kind) {
            case 0:
                ((MutableLiveData)target).removeObserver((DispatchingObserver)argument);
                break;
            case 1:
                ((Context)target).getApplicationContext().unregisterComponentCallbacks((ConfigurationCallbacks)argument);
                break;
            default:
                ((AnchorHolder)target).getComposedKeys().add(argument);
        }
    }
}
