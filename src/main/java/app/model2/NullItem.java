/*
 * Shared NullItem built with the value 8.
 */
package app.model2;


public final class NullItem extends ViewUtils {

    /**
     * The constructor stays public, so other instances can still be created.
     */
    public static final NullItem DEFAULT = new NullItem(8);

    public NullItem(int visibility) {
        super(visibility);
    }
}
