package names;

import app.names.FqName;
import app.names.Key;

/**
 * The identity of a top-level callable: the package it is declared in and its name
 * (app.bridge2.SuspendMarkers names kotlin.suspend as the package kotlin and the name suspend).
 */
public final class KeyedEntry {
    public final FqName packageName;
    public final Key callableName;

    public KeyedEntry(FqName packageName, Key callableName) {
        this.packageName = packageName;
        this.callableName = callableName;
    }
}
