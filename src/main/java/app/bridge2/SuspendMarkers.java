/*
 * Holds the qualified name kotlin.suspend as a constant. Its static initializer also constructs a
 * KeyedEntry that pairs SqlStatement.KOTLIN_PACKAGE with the key suspend.
 */
package app.bridge2;

import app.names.SqlStatement;
import app.names.Key;
import names.KeyedEntry;
import names.QualifiedName;

public abstract class SuspendMarkers {
    public static final QualifiedName SUSPEND_NAME = new QualifiedName("kotlin.suspend");

    static {
        new KeyedEntry(SqlStatement.KOTLIN_PACKAGE, Key.of("suspend"));
    }
}
