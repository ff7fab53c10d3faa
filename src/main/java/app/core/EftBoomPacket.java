/*
 * Holds one mutable public int value and nothing more.
 */
package app.core;

public final class EftBoomPacket
{
	public int value;
}
