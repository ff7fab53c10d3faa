/*
 * Defines the one operation every sequence view shares: producing an iterator over its elements.
 */
package sequences.views;

import java.util.Iterator;

public interface Sequence {
   Iterator iterator();
}
