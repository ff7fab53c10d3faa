/*
 * Casts each input to String and returns Key.nested of it; non-String input throws
 * ClassCastException.
 */
package app.names;

import app.functions.Transformer;

public final class NestedClassIdMapper implements Transformer {
    @Override
    public final Object invoke(Object obj) {
        return Key.nested((String) obj);
    }
}
