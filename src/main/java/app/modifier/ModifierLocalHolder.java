/*
 * Provider for a single key. Its value lives in a Compose MutableState that starts at null, so
 * reads through provide follow later changes to that state.
 */
package app.modifier;

import androidx.compose.runtime.MutableState;

import runtime.StatePolicies;
import runtime.ValueStatesKt;

public final class ModifierLocalHolder extends ToastUtils {
    public final FunctionWrapper key;

    public final MutableState state;

    public ModifierLocalHolder(FunctionWrapper key) {
        this.key = key;
        this.state = ValueStatesKt.mutableValueOf((Object) null, StatePolicies.DEFAULT);
    }

    @Override // ToastUtils
    public final boolean matches(FunctionWrapper key) {
        // Keys are compared by identity, not with equals.
        return key == this.key;
    }

    @Override // ToastUtils
    public final Object provide(FunctionWrapper key) {
        if (key != this.key) {
            // Asking for any other key throws, so callers check matches first.
            throw new IllegalStateException("Check failed.");
        }
        Object value = this.state.getValue();
        return value == null ? null : value;
    }
}
