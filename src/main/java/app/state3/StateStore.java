package app.state3;

import app.dispatch2.DebugAdapter;

/**
 * Joins DebugAdapter and StateSource without adding any members.
 */
public interface StateStore extends DebugAdapter, StateSource {
}
