/*
 * Holds one mutable public byte, with no checks or behaviour.
 */
package app.core;

public final class ByteHolder2
{
	public byte value;
}
