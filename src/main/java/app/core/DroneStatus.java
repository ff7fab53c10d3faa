package app.core;

import java.util.Locale;
import app.strings.StringAppender;

public final class DroneStatus
{
	public String getLabel()
	{
		// A devNum of 0 gives just the type; otherwise the label is type-num, so 5 and 2 give
		// "5-2".
		if (devNum == 0)
			return StringAppender.appendAndBuild(new StringBuilder(), devType, "");
		else
			return devType + "-" + devNum;
	}

	@Override
	public final String toString()
	{
		return String.format(Locale.US, "DevInfoData{devType=%d, devNum=%d, info=%s, time=%d}", devType, devNum, info, time);
	}


	public Object info;
	/** The warnings AlertCollector found in this report (a List of app.blocks.Warning), which the health pages list; none until it looked. */
	public Object extraInfo = java.util.Collections.emptyList();
	public long time;
	public short devNum;
	public short devType;
}
