/*
 * Stores a source sequence, a predicate and an inclusive flag, and hands all three to an iterator
 * adapter built from this object.
 */
package sequences.views;

import app.functions.Transformer;
import iteration.IteratorAdapter;

import java.util.Iterator;

public final class FilteringSequence implements Sequence {

   public final Sequence source;
   public final boolean inclusive;
   /**
    * Kept as Object even though the constructor only accepts a Transformer.
    */
   public final Object predicate;


   public FilteringSequence(Sequence source, boolean inclusive, Transformer predicate) {
      this.source = source;
      this.inclusive = inclusive;
      this.predicate = predicate;
   }

   @Override
   public final Iterator iterator() {
      return new IteratorAdapter(this);
   }
}
