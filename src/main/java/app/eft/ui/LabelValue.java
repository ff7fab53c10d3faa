/*
 * Table row pairing a fixed label with a value that can be changed later.
 */
package app.eft.ui;

public final class LabelValue {
	public final String label;
	public String value;


	public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
