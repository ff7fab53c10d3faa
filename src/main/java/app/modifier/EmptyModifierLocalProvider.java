/*
 * Provider with no entries: it matches no key, and provide throws IllegalStateException, so
 * callers must check matches first.
 */
package app.modifier;


public final class EmptyModifierLocalProvider extends ToastUtils {
    public static final EmptyModifierLocalProvider instance = new EmptyModifierLocalProvider();

    @Override // ToastUtils
    public final boolean matches(FunctionWrapper key) {
        return false;
    }

    @Override // ToastUtils
    public final Object provide(FunctionWrapper key) {
        throw new IllegalStateException("");
    }
}
