/*
 * Singleton item whose priority is always 0.
 */
package app.util;

public final class ZeroItem extends TypedItem {
    public static final ZeroItem INSTANCE = new ZeroItem();

    @Override // app.util.TypedItem
    public final int getPriority() {
        return 0;
    }
}
