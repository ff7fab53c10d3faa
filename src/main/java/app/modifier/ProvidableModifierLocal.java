/*
 * Provider that answers only CoroutineRunner.key, returning its ProvidedValue, which must be
 * assigned before either method is called.
 */
package app.modifier;

import app.runtime.ProvidedValue;
import locals.CoroutineRunner;

public final class ProvidableModifierLocal extends ToastUtils {
    public ProvidedValue value = null;

    @Override // ToastUtils
    public final boolean matches(FunctionWrapper key) {
        // getClass on a null value throws NullPointerException, so matches fails until value is
        // set.
        value.getClass();
        return key == CoroutineRunner.key;
    }

    @Override // ToastUtils
    public final Object provide(FunctionWrapper key) {
        this.value.getClass();
        // Any other key throws, which is why callers test matches first.
        if (key != CoroutineRunner.key) {
            throw new IllegalStateException("Check failed.");
        }
        ProvidedValue providedValue = this.value;
        providedValue.getClass();
        return providedValue;
    }
}
