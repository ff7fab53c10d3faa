/*
 * Pairs an int length with a byte array; neither is checked against the other.
 */
package app.core;

public final class DataChunk
{
	public int length;
	public byte[] data;
}
