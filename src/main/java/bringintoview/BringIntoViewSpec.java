/*
 * Contract for bringing a child's region into view, given its coordinates, a bounds thunk and a
 * continuation.
 */
package bringintoview;

import continuations.ContinuationImpl2;
import app.functions.Thunk;
import app.layout.Coordinates;

public interface BringIntoViewSpec {
   Object bringIntoView(Coordinates coordinates, Thunk boundsProvider, ContinuationImpl2 continuation);
}
