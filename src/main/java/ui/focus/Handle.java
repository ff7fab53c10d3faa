/*
 * Node subtype with no members of its own; FocusKeys slots hold it.
 */
package ui.focus;

import node.Node;

public interface Handle extends Node {
}
