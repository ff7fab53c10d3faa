/*
 * Wraps a source sequence with a non-negative count of leading elements to skip; iteration is
 * handed to a dedicated iterator that receives this object.
 */
package sequences.views;

import collections.CountedSequenceIterator;

import java.util.Iterator;

public final class CountedSequence implements Sequence, DroppableSequence {

   public final Sequence source;
   public final int count;


   public CountedSequence(Sequence source, int count) {
      this.source = source;
      this.count = count;
      // The check runs after the fields are set, and the message carries the rejected value.
      if(count < 0) {
         String message = "count must be non-negative, but was " + count + '.';
         throw new IllegalArgumentException(message.toString());
      }
   }

   @Override
   public final Sequence drop(int n) {
      // Dropping adds to the current count; for example, count 3 then drop(2) gives a single layer
      // over the source with count 5.
      int total = this.count + n;
      // On overflow, wrap this sequence instead of combining the counts
      return total < 0 ? new CountedSequence(this, n) : new CountedSequence(this.source, total);
   }

   @Override
   public final Iterator iterator() {
      return new CountedSequenceIterator(this);
   }
}
