/*
 * Mutable pair of a long timestamp and a string label.
 */
package app.block;

public final class LabeledTime {
    public long timestamp;
    public String label;
}
