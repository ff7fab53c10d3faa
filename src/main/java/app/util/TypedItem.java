/*
 * Base for items with a priority, printed as their simple class name.
 */
package app.util;

public abstract class TypedItem {
    @Override
    public final String toString() {
        return getClass().getSimpleName();
    }

    public abstract int getPriority();
}
