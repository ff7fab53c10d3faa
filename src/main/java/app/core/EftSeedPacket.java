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


	@Override
	public final String toString()
	{
		// Prints third before second, matching the order the fields are declared in.
		return String.format(Locale.US, "SEED: %d,%s,%d,%d,%d,%d,%d", first, label, third, second, fourth, fifth, seventh);
	}
}
