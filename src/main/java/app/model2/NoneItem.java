/*
 * Shared NoneItem built with the value 8.
 */
package app.model2;


public final class NoneItem extends ViewUtils {

    /**
     * The constructor stays public, so other instances can still be created.
     */
    public static final NoneItem INSTANCE = new NoneItem(8);

    public NoneItem(int visibility) {
        super(visibility);
    }
}
