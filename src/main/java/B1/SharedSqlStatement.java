package B1;

/**
 * A write statement shared by a DAO (the role of Room's SharedSQLiteStatement, which needs a
 * RoomDatabase; the app's database is its own AppDatabase). Subclasses give the SQL text.
 */
public abstract class SharedSqlStatement {

    /** The database the statement runs on (the app's AppDatabase). */
    public final Object database;

    public SharedSqlStatement(Object database) {
        this.database = database;
    }

    /** The SQL text of the statement (Room's createQuery). */
    public abstract String createQuery();
}
