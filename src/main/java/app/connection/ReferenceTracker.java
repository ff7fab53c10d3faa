/*
 * Contains only a static initializer, which builds a set backed by a WeakHashMap when the class is
 * initialized.
 */
package app.connection;

import java.util.Collections;
import java.util.WeakHashMap;

public abstract class ReferenceTracker {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }
}
