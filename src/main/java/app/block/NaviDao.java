/*
 * Reads and updates rows of the navi table over the database's writable connection. findNavi
 * queries one row by _id and maps it into a ConnectionDefaults, or returns null. updatePlan and
 * fetchUpdate each compile an UPDATE, bind values by position, run it and return the number of
 * changed rows. Each method checks that it is off the main thread before any database work. Each
 * cursor or statement is closed in a finally block.
 */
package app.block;

import android.database.Cursor;

import com.ixdenix.ags.repo.db.AppDatabase;
import com.ixdenix.ags.repo.db.AppDatabase_Impl;

import cursors.CursorTools;

/** DAO for the Room database. */
public final class NaviDao {
    public final SqlStatement deleteAdapter;
    public final AppDatabase_Impl database;
    public final SqlStatement fetchAdapter;
    public final SqlStatement insertAdapter;
    public final NaviInsertAdapter naviAdapter;
    public final SqlStatement resetAdapter;
    public final SqlStatement updateAdapter;

    /**
     * The database passed in is shared by every adapter created here.
     */
    public NaviDao(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.naviAdapter = new NaviInsertAdapter(appDatabase_Impl, 3);
        this.insertAdapter = new SqlStatement(appDatabase_Impl, 22);
        this.updateAdapter = new SqlStatement(appDatabase_Impl, 23);
        this.deleteAdapter = new SqlStatement(appDatabase_Impl, 24);
        this.fetchAdapter = new SqlStatement(appDatabase_Impl, 25);
        this.resetAdapter = new SqlStatement(appDatabase_Impl, 26);
        new SqlStatement(appDatabase_Impl, 27);
        new SqlStatement(appDatabase_Impl, 28);
        new SqlStatement(appDatabase_Impl, 29);
    }

    /** Loads the navi row with the given id, or null if there is none. */
    public final ConnectionDefaults findNavi(long id) {
        AppDatabase db = this.database;
        // Guards this blocking query against running on the main thread or inside a suspending
        // transaction.
        db.assertNotMainThread();
        db.assertNotSuspendingTransaction();
        // The id goes in as a bind argument rather than being spliced into the SQL text.
        Cursor cursor = db.getOpenHelper().writableDatabase().query("SELECT * FROM navi WHERE _id = ?", new Object[]{id});
        ConnectionDefaults navi;
        try {
            // Column positions are resolved by name before any row is read, so the mapping does
            // not depend on the column order that SELECT * returns.
            int idColumn = CursorTools.columnIndexOrThrow(cursor, "_id");
            int modeColumn = CursorTools.columnIndexOrThrow(cursor, "mode");
            int trackColumn = CursorTools.columnIndexOrThrow(cursor, "track");
            int widthColumn = CursorTools.columnIndexOrThrow(cursor, "width");
            int heightColumn = CursorTools.columnIndexOrThrow(cursor, "height");
            int speedColumn = CursorTools.columnIndexOrThrow(cursor, "speed");
            int drugQtyColumn = CursorTools.columnIndexOrThrow(cursor, "drug_qty");
            int drugFixColumn = CursorTools.columnIndexOrThrow(cursor, "drug_fix");
            int remoteBlockIdColumn = CursorTools.columnIndexOrThrow(cursor, "remote_block_id");
            int remotePlanIdColumn = CursorTools.columnIndexOrThrow(cursor, "remote_plan_id");
            int localBlockIdColumn = CursorTools.columnIndexOrThrow(cursor, "local_block_id");
            int planParamColumn = CursorTools.columnIndexOrThrow(cursor, "plan_param");
            int needUpdateColumn = CursorTools.columnIndexOrThrow(cursor, "need_update");
            int areaColumn = CursorTools.columnIndexOrThrow(cursor, "area");
            int createTimeColumn = CursorTools.columnIndexOrThrow(cursor, "createTime");
            // Only the first row is read. An empty result, such as an id with no row, yields null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idColumn);
                int mode = cursor.getInt(modeColumn);
                String track = cursor.getString(trackColumn);
                float width = cursor.getFloat(widthColumn);
                float height = cursor.getFloat(heightColumn);
                float speed = cursor.getFloat(speedColumn);
                float drugQty = cursor.getFloat(drugQtyColumn);
                int drugFix = cursor.getInt(drugFixColumn);
                long remoteBlockId = cursor.getLong(remoteBlockIdColumn);
                long remotePlanId = cursor.getLong(remotePlanIdColumn);
                long localBlockId = cursor.getLong(localBlockIdColumn);
                String planParam = cursor.getString(planParamColumn);
                int needUpdate = cursor.getInt(needUpdateColumn);
                double area = cursor.getDouble(areaColumn);
                // createTime is not a constructor argument, so it is set on the object after
                // construction.
                navi = new ConnectionDefaults(rowId, mode, track, width, height, speed, drugQty, drugFix, remoteBlockId, remotePlanId, localBlockId, planParam, needUpdate, area);
                navi.createTime = cursor.getLong(createTimeColumn);
            } else {
                navi = null;
            }
        } finally {
            // Closing here releases the cursor even when a column lookup or read throws.
            cursor.close();
        }
        return navi;
    }

    /**
     * Rewrites the spray settings and parameters of the navi row {@code id}; {@code needUpdate} 1
     * marks it for upload. Returns the number of rows changed.
     */
    public final int updatePlan(long id, double width, double height, double speed, double drugQty, int drugFix,
            String param, int needUpdate) {
        AppDatabase db = this.database;
        db.assertNotMainThread();
        // The statement is compiled for each call and released in the finally block below.
        android.database.sqlite.SQLiteStatement statement = db.getOpenHelper().writableDatabase().compileStatement(
                "UPDATE navi SET width = ?, height = ?, speed = ?, drug_qty = ?, drug_fix = ?, plan_param = ?, need_update = ? WHERE _id = ?");
        try {
            // Indexes are 1-based and follow the order of the placeholders: four spray values,
            // drug_fix, plan_param, need_update, then the _id of the WHERE clause. The int
            // arguments are bound as longs.
            statement.bindDouble(1, width);
            statement.bindDouble(2, height);
            statement.bindDouble(3, speed);
            statement.bindDouble(4, drugQty);
            statement.bindLong(5, drugFix);
            // param must be non-null, because bindString rejects null.
            statement.bindString(6, param);
            statement.bindLong(7, needUpdate);
            statement.bindLong(8, id);
            // Yields 0 when no navi row has this id.
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Stores the waypoint groups ({@code groups}, JSON) of the plan {@code planId} as the navi
     * row's track (TrackSaver). Returns the number of rows changed.
     */
    public final int fetchUpdate(String groups, long planId) {
        AppDatabase db = this.database;
        db.assertNotMainThread();
        android.database.sqlite.SQLiteStatement statement = db.getOpenHelper().writableDatabase().compileStatement(
                "UPDATE navi SET track = ? WHERE _id = ?");
        try {
            // groups must be non-null, because bindString rejects null.
            statement.bindString(1, groups);
            statement.bindLong(2, planId);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
