package app.core;

import app.names.Expression2;
import app.names.Key;
import app.typing.ActionSink;
import app.typing.Resolver;
import java.util.ArrayList;
import wrappers.Value;

public abstract class AptypeInfo implements Resolver
{
	public ArrayList values;

	public abstract void onStrings(final String[] values);

	public AptypeInfo()
	{
		this.values = new ArrayList<>();
	}

	/**
	 * The int is not used: values starts empty, as with the no-argument constructor.
	 */
	public AptypeInfo(int i)
	{
		this();
	}

	@Override
	public void release(Object value)
	{
		if (value instanceof String)
		{
			values.add((String) value);
		}
	}

	@Override
	public void apply(final Value value)
	{
	}

	@Override
	public void attach(final Expression2 expression, final Key key)
	{
	}

	@Override
	public ActionSink open(final Expression2 expression)
	{
		return null;
	}

	/**
	 * The index is 1-based: 1 reads the first entry. Indexes past size, and entries that are not
	 * ScoreSample instances (the strings release collects), return 0.
	 */
	public int getIntValue(int index)
	{
		if (index <= values.size() && values.get(index - 1) instanceof ScoreSample)
		{
			final ScoreSample scoreSample = (ScoreSample) values.get(index - 1);
			return scoreSample.count;
		}
		return 0;
	}

	@Override
	public void end()
	{
		// Hands all collected strings to the subclass once input ends.
		final String[] array = (String[]) values.toArray(new String[0]);
		onStrings(array);
	}

	public float getFloatValue(int index)
	{
		if (index <= values.size() && values.get(index - 1) instanceof ScoreSample)
		{
			final ScoreSample scoreSample = (ScoreSample) values.get(index - 1);
			return scoreSample.weight;
		}
		return 0.0f;
	}
}
