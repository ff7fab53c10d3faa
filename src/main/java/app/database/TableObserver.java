package app.database;

import java.util.Set;

public abstract class TableObserver {
    public abstract void onObservedTables(Set set);
}
