/*
 * Provides two shared instances, forward and backward, each owning an ArrayVector backed by
 * sixteen Handle slots.
 */
package ui.focus;

import collection.ArrayVector;

public final class FocusKeys {
    public static final FocusKeys forward = new FocusKeys();
    public static final FocusKeys backward = new FocusKeys();
    public final ArrayVector slots = new ArrayVector(new Handle[16]);
}
