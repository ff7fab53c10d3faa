/*
 * Holds a titled choice as parallel arrays of values and labels; selected is the only field that
 * can change after construction.
 */
package app.drone2;

public final class ChoiceSpec {
    public final String title;

    public int selected;

    public final int[] values;

    public final String[] labels;

    public ChoiceSpec(String title, int selected, int[] values, String[] labels) {
        this.title = title;
        this.selected = selected;
        this.values = values;
        this.labels = labels;
    }
}
