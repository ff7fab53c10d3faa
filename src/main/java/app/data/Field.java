package app.data;

/**
 * A compiled SQL statement that can be run for its effect (the role of androidx
 * SupportSQLiteStatement's execute calls).
 */
public interface Field {
    /** Runs an INSERT; returns the new row id, or -1 when nothing was inserted. */
    long executeInsert();

    /** Runs an UPDATE or DELETE; returns the number of rows changed. */
    int executeUpdateDelete();
}
