/*
 * Wraps a framework SQLiteProgram; each method forwards to the program, and Closeable lets
 * try-with-resources release it.
 */
package app.storage;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;

/**
 * Binds arguments (1-based) onto a framework SQLite program; closing it releases the program.
 */
public class SqlProgram implements Closeable {
    /**
     * The wrapped program itself, public so callers can still run it after binding.
     */
    public final SQLiteProgram program;

    public SqlProgram(SQLiteProgram program) {
        this.program = program;
    }

    public void bindNull(int index) {
        program.bindNull(index);
    }

    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    /**
     * Clears every bound value, so a reused program needs its arguments bound again before its
     * next run.
     */
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
