/*
 * Mutable holder for one SqlDatabase reference, which is null until assigned.
 */
package app.storage;

import app.runtime.SqlDatabase;

public final class StateHolder {
    public SqlDatabase delegate;
}
