package ui.focus;

import node.Node;

/**
 * Node that starts a focus request driven by the given iterator.
 */
public interface FocusRequester extends Node {

    void requestFocus(SortieIterator iterator);
}
