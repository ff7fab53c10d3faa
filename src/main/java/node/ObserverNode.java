package node;

import app.core2.ModifierNode;

/**
 * A modifier node that observes the values it reads, such as modifier locals, and is updated when
 * one of them changes.
 */
public abstract class ObserverNode extends ModifierNode {
}
