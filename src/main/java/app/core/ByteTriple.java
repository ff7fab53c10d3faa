/*
 * Carries three mutable public bytes, with no checks or behaviour.
 */
package app.core;

public final class ByteTriple
{
	public byte first;
	public byte second;
	public byte third;
}
