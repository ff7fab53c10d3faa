/*
 * Immutable pair of an integer code and a string label.
 */
package app.util;

public final class TaggedValue {
    public final int code;
    public final String label;

    public TaggedValue(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
