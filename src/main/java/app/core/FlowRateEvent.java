package app.core;

import java.util.Locale;

public final class FlowRateEvent
{
	@Override
	public final String toString()
	{
		// Locale.US keeps the decimal point a dot, and floats print with two decimals, so 1.5
		// prints as 1.50.
		return String.format(Locale.US, "FLOW: %d,%s,%.2f,%.2f,%.2f,%.2f,%d,%d,%d,%d", type, label, speedA, speedB, sizeX, sizeY, mode, flag, lastFlag, lastMode);
	}

	public int type;
	public String label;
	public int mode;
	public int lastMode;
	public int flag;
	public int lastFlag;
	public float speedA;
	public float speedB;
	public float sizeX;
	public float sizeY;
	/**
	 * The two flow meters' raw readings in thousandths as the pump panel shows them (65535 means no
	 * reading). Nothing in the tree parses this packet yet, so they stay 0 until a decoder sets them.
	 */
	public int rate;
	public int total;
}
