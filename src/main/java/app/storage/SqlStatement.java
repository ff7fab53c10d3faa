/*
 * Adapts an SQLiteStatement to Field. The statement goes to the SqlProgram base and is kept here
 * as well. executeInsert returns the new row ID or -1, and executeUpdateDelete returns the number
 * of rows affected.
 */
package app.storage;

import app.data.Field;

import android.database.sqlite.SQLiteStatement;

public final class SqlStatement extends SqlProgram implements Field {
    public final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public final long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public final int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
