package app.connection;

import app.functions.Thunk;
import app.geometry.Bounds;
import continuations.ContinuationImpl2;

/**
 * What a bring-into-view responder node does (Compose's BringIntoViewResponder): brings a
 * child's bounds into view inside itself, and gives the bounds its parent should bring into view.
 */
public interface ConnectionDefaults {

    /** The bounds, in the responder's coordinates, to bring into view in its parent for localRect. */
    Bounds calculateRectForParent(Bounds localRect);

    /** Brings the bounds localRect gives (null: none) into view; suspends until done. */
    Object bringChildIntoView(Thunk localRect, ContinuationImpl2 continuation);
}
