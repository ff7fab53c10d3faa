package app.core;

/**
 * The level report the water pump check follows: its right value is the check step the drone has
 * reached. Nothing in the tree decodes this report yet.
 */
public final class Level2
{
	public int right;
}
