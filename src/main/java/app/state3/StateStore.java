package app.state3;

import app.remote.DebugAdapter;

/**
 * Joins DebugAdapter and StateSource without adding any members.
 */
public interface StateStore extends DebugAdapter, StateSource {
}
