package app.core;

import java.util.Locale;

public final class EftSeedPacket
{
	public int first;
	public int third;
	public int second;
	public int fourth;
	public String label;
	public int fifth;
	public int seventh;
	/**
	 * The seeder's two live readings the status panels show (the gate opening in % and the
	 * spinner speed in rpm). Nothing in the tree parses this packet yet, so they stay 0 until a
	 * decoder sets them.
	 */
	public int valueA;
	public int valueB;


	@Override
	public final String toString()
	{
		// Prints third before second, matching the order the fields are declared in.
		return String.format(Locale.US, "SEED: %d,%s,%d,%d,%d,%d,%d", first, label, third, second, fourth, fifth, seventh);
	}
}
