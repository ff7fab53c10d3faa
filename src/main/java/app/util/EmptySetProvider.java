/*
 * Provider whose allowed, blocked and pending sets are all CalcTask.emptySet, and each call
 * returns that same shared object.
 */
package app.util;

import app.collections.CalcTask;

import java.util.Set;

public final class EmptySetProvider extends CallbackDefaults {
    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override // app.util.CallbackDefaults
    public final Set getAllowed() {
        return CalcTask.emptySet;
    }

    @Override // app.util.CallbackDefaults
    public final Set getBlocked() {
        return CalcTask.emptySet;
    }

    @Override // app.util.CallbackDefaults
    public final Set getPending() {
        return CalcTask.emptySet;
    }
}
