/*
 * Groups three HashMaps, indexed by name, by code and by type, storing the caller's map references
 * as given.
 */
package app.typing;

import java.util.HashMap;

public final class LookupTables
{
    public final HashMap byName;
    public final HashMap byCode;
    public final HashMap byType;

    public LookupTables(HashMap byName, HashMap byCode, HashMap byType) {
        this.byName = byName;
        this.byCode = byCode;
        this.byType = byType;
    }
}
