/*
 * Holds the qualified name of the experimental Kotlin coroutine Continuation type as a constant.
 */
package app.bridge2;

import names.QualifiedName;

public abstract class ContinuationNames {
    public static final QualifiedName CONTINUATION_NAME = new QualifiedName("kotlin.coroutines.experimental.Continuation");
}
