/*
 * Singleton whose priority is CoroutineRunner.allFlags with the hidden and disabled bits cleared,
 * computed once at class load; for example, allFlags 0b1111, hidden 0b0001 and disabled 0b0100
 * give 0b1010.
 */
package app.util;

public final class FlagItem extends TypedItem {
    public static final FlagItem INSTANCE = new FlagItem();
    public static final int FLAGS;

    static {
        EmptyMarker emptyMarker = CoroutineRunner.marker;
        emptyMarker.getClass();
        int value = CoroutineRunner.allFlags;
        emptyMarker.getClass();
        int value2 = CoroutineRunner.disabled;
        emptyMarker.getClass();
        FLAGS = (~(CoroutineRunner.hidden | value2)) & value;
    }

    @Override // app.util.TypedItem
    public final int getPriority() {
        return FLAGS;
    }
}
