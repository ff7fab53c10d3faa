/*
 * Lookup contract that returns ID, name and tag sets, plus an entry, a summary and items for a
 * Key.
 */
package app.model2;

import app.entry.Bookmark;
import app.entry.Location;
import app.names.Key;
import java.util.Collection;
import java.util.Set;

public interface QueryProvider {

    Set getIds();

    Set getNames();

    Location getEntry(Key key);

    Set getTags();

    Bookmark getSummary(Key key);

    Collection getItems(final Key key);
}
