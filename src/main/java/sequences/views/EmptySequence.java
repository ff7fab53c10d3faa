/*
 * Represents a sequence with no elements through one shared instance.
 */
package sequences.views;

import collections.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence, DroppableSequence {

   public static final EmptySequence INSTANCE = new EmptySequence();

   @Override
   public final Sequence drop(int n) {
      // Dropping from an empty sequence leaves it empty, so the same instance is returned for any
      // n.
      return INSTANCE;
   }

   @Override
   public final Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }
}
