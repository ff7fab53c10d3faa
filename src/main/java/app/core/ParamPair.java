/*
 * Holds a mutable width and height pair of ints.
 */
package app.core;

public final class ParamPair
{
	public int width;
	public int height;
}
