package app.modifier;

/**
 * The modifier locals a node provides (what Compose calls a ModifierLocalMap): whether it provides
 * a value for a key, and that value. Not the toast and parcel helpers of app.util.ToastUtils,
 * which only share the name.
 */
public abstract class ToastUtils {

    /** Whether this map provides a value for key. */
    public abstract boolean matches(FunctionWrapper key);

    /** The value provided for key; only asked for keys that match. */
    public abstract Object provide(FunctionWrapper key);
}
