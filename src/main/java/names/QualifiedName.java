package names;

import app.names.FqName;

/**
 * A fully qualified name given as a dotted string, e.g. "kotlin.suspend".
 */
public class QualifiedName extends FqName {

    public QualifiedName(String fqName) {
        super(fqName);
    }
}
