/*
 * Transformer-capable parameter holder whose getType narrows to KMutableTypeHolder.
 */
package reflection;

import app.functions.Transformer;

public interface KPropertyHolder extends KParameterHolder, Transformer {
   KMutableTypeHolder getType();
}
