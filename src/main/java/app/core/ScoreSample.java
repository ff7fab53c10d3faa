/*
 * Immutable id, count and weight sample; the two-argument constructor also uses count as the
 * weight.
 */
package app.core;

public final class ScoreSample
{
	public final int id;
	public final int count;
	public final float weight;

	public ScoreSample(int id, float weight, int count)
	{
		this.id = id;
		this.count = count;
		this.weight = weight;
	}

	public ScoreSample(int id, int count)
	{
		this.id = id;
		this.count = count;
		// Weight copies the count, so a count of 3 gives a weight of 3.0f.
		this.weight = count;
	}
}
