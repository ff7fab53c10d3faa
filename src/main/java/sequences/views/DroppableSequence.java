/*
 * Marks sequences that can produce a view without their first n elements.
 */
package sequences.views;

public interface DroppableSequence extends Sequence {
   Sequence drop(int n);
}
