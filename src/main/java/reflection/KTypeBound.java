/*
 * KTypeHolder that can also be invoked as a no-argument Thunk.
 */
package reflection;

import app.functions.Thunk;

public interface KTypeBound extends KTypeHolder, Thunk {
}
