package app.modifier;

import app.state.CallbackRunnable;
import app.composer.ComposeStateHelper;
import app.layout.TypeList;

public final class ModifierLocalHolder extends ToastUtils {
    public final FunctionWrapper key;

    public final TypeList state;

    /**
     * The state starts as null, so provide returns null until a value is written.
     */
    public ModifierLocalHolder(FunctionWrapper key) {
        this.key = key;
        this.state = ComposeStateHelper.mutableState((Object) null, CallbackRunnable.equalityPolicy);
    }

    @Override // ToastUtils
    public final boolean matches(FunctionWrapper key) {
        // Keys are compared by identity, not equals.
        return key == this.key;
    }

    @Override // ToastUtils
    public final Object provide(FunctionWrapper key) {
        // Only the holder's own key may be asked for; callers check matches first.
        if (key != this.key) {
            throw new IllegalStateException("Check failed.");
        }
        Object value = this.state.getValue();
        return value == null ? null : value;
    }
}
