/*
 * Class with no state, exposed as one shared instance.
 */
package app.flags;

public final class DefaultFlags {
  public static final DefaultFlags instance = new DefaultFlags();
}
