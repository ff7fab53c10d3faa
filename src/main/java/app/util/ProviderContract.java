/*
 * Resolver that also exposes allowed, blocked and pending sets and two lookups by key and location
 * that return collections.
 */
package app.util;

import lookup.LookupLocation;
import app.names.Key;

import java.util.Collection;
import java.util.Set;

public interface ProviderContract extends Resolver {
    public static final EmptyMarker EMPTY = EmptyMarker.INSTANCE;

    Set getAllowed();

    Set getBlocked();

    Collection collectItems(Key key, LookupLocation field);

    Collection lookupItems(Key key, LookupLocation field);

    Set getPending();
}
