/*
 * KTypeHolder that is also a Transformer; it declares nothing else.
 */
package reflection;

import app.functions.Transformer;

public interface KMutableTypeHolder extends KTypeHolder, Transformer {
}
