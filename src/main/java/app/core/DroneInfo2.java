/*
 * Holds one mutable text string, with no checks or behaviour.
 */
package app.core;

public final class DroneInfo2
{
	public String text;
}
