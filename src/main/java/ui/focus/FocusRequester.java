package ui.focus;

import app.focus.FocusState;
import node.Node;

/**
 * Node that is told the focus state of the focus targets it watches whenever that state changes.
 */
public interface FocusRequester extends Node {

    void requestFocus(FocusState state);
}
