/*
 * Defines NONE as 0 and a private WeakHashMap whose keys do not keep objects alive.
 */
package app.location;

import java.util.WeakHashMap;

public abstract class CacheConstants {

  public static final int NONE = 0;
  private static final WeakHashMap<Object, Integer> sDepth = new WeakHashMap<>();

}
