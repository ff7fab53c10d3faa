/*
 * Mutable holder pairing an integer count with a float scale.
 */
package app.view2;

public final class Sizing {
	public int count;
	public float scale;
}
