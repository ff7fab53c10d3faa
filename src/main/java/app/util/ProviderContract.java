package app.util;

import app.action.Field;
import app.names.Key;

import java.util.Collection;
import java.util.Set;

public interface ProviderContract extends Resolver {
    /**
     * One shared EmptyMarker.INSTANCE, seen by every implementer of this interface.
     */
    public static final EmptyMarker EMPTY = EmptyMarker.INSTANCE;

    Set getAllowed();

    Set getBlocked();

    Collection collectItems(Key key, Field field);

    Collection lookupItems(Key key, Field field);

    Set getPending();
}
