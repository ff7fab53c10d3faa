/*
 * Thunk-capable parameter holder with a direct get accessor and a KTypeBound type.
 */
package reflection;

import app.functions.Thunk;

public interface KTypeSource extends KParameterHolder, Thunk {
   KTypeBound getType();

   Object get();
}
