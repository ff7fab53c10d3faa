/*
 * Enumerates four visibility states; the constants carry no data or behaviour.
 */
package builtins;

public enum Visibility {
	HIDDEN,
	VISIBLE,
	NOT_CONSIDERED,
	DROP;

	private Visibility() {
	}
}
