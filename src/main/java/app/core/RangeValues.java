/*
 * Holds four mutable public ints, with no ordering or range checks.
 */
package app.core;

public final class RangeValues
{
	public int first;
	public int second;
	public int third;
	public int fourth;
}
