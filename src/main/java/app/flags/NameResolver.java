/*
 * Queries a flag word for whether a flag is present, and for its name and description.
 */
package app.flags;

public interface NameResolver {
  boolean hasFlag(int flags);

  String getName(int flags);

  String getDescription(int flags);
}
