/*
 * Entry with a fixed key, code, label and max; its value and summary start as empty strings and
 * its count starts at zero.
 */
package app.eft.ui;

public final class ConfigEntry {
	public final String key;
	public final int code;
	public int count;
	public String value;
	public String summary;
	public final String label;
	public final int max;


    public ConfigEntry(String key, int code, int max, String label) {
        this.key = key;
        this.code = code;
        this.value = "";
        this.summary = "";
		this.count = 0;
        this.label = label;
        this.max = max;
    }
}
