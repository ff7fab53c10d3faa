/*
 * Node that can be handed a set of focus properties.
 */
package ui.focus;

import node.Node;

public interface FocusTarget extends Node {

    void setFocusProperties(FocusProperties properties);
}
