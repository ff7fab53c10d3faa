/*
 * Holds a mutable pair of int offsets, dx and dy.
 */
package app.core;

public final class TwoValues
{
	public int dx;
	public int dy;
}
