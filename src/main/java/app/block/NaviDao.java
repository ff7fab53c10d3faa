package app.block;

import android.database.Cursor;

import com.ixdenix.ags.repo.db.AppDatabase;
import com.ixdenix.ags.repo.db.AppDatabase_Impl;

/** DAO for the Room database. */
public final class NaviDao {
    public final SqlStatement deleteAdapter;
    public final AppDatabase_Impl database;
    public final SqlStatement fetchAdapter;
    public final SqlStatement insertAdapter;
    public final NaviInsertAdapter naviAdapter;
    public final SqlStatement resetAdapter;
    public final SqlStatement updateAdapter;

    public NaviDao(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.naviAdapter = new NaviInsertAdapter(appDatabase_Impl, 3);
        this.insertAdapter = new SqlStatement(appDatabase_Impl, 22);
        this.updateAdapter = new SqlStatement(appDatabase_Impl, 23);
        this.deleteAdapter = new SqlStatement(appDatabase_Impl, 24);
        this.fetchAdapter = new SqlStatement(appDatabase_Impl, 25);
        this.resetAdapter = new SqlStatement(appDatabase_Impl, 26);
        // These statements are built but not kept in any field.
        new SqlStatement(appDatabase_Impl, 27);
        new SqlStatement(appDatabase_Impl, 28);
        new SqlStatement(appDatabase_Impl, 29);
    }

    /** Loads the navi row with the given id, or null if there is none. */
    public final ConnectionDefaults findNavi(long id) {
        // One bound argument, the id; findNavi returns null when no row matches.
        B1.h_2 query = B1.h_2.goto_(1, "SELECT * FROM navi WHERE _id = ?");
        query.final_(1, id);
        AppDatabase db = this.database;
        db.for_();
        Cursor cursor = db.throw_(query, null);
        ConnectionDefaults navi;
        try {
            // Column indexes are looked up by name once, before reading, so column order in the
            // table does not matter.
            int idColumn = V7.e_2.public_(cursor, "_id");
            int modeColumn = V7.e_2.public_(cursor, "mode");
            int trackColumn = V7.e_2.public_(cursor, "track");
            int widthColumn = V7.e_2.public_(cursor, "width");
            int heightColumn = V7.e_2.public_(cursor, "height");
            int speedColumn = V7.e_2.public_(cursor, "speed");
            int drugQtyColumn = V7.e_2.public_(cursor, "drug_qty");
            int drugFixColumn = V7.e_2.public_(cursor, "drug_fix");
            int remoteBlockIdColumn = V7.e_2.public_(cursor, "remote_block_id");
            int remotePlanIdColumn = V7.e_2.public_(cursor, "remote_plan_id");
            int localBlockIdColumn = V7.e_2.public_(cursor, "local_block_id");
            int planParamColumn = V7.e_2.public_(cursor, "plan_param");
            int needUpdateColumn = V7.e_2.public_(cursor, "need_update");
            int areaColumn = V7.e_2.public_(cursor, "area");
            int createTimeColumn = V7.e_2.public_(cursor, "createTime");
            // Only the first row is read; "_id" matches at most one row.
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
                // The argument order must follow the constructor; swapping two floats would
                // compile but mix up fields.
                navi = new ConnectionDefaults(rowId, mode, track, width, height, speed, drugQty, drugFix, remoteBlockId, remotePlanId, localBlockId, planParam, needUpdate, area);
                // createTime is not a constructor argument, so it is set after building the
                // object.
                navi.createTime = cursor.getLong(createTimeColumn);
            } else {
                navi = null;
            }
        } finally {
            cursor.close();
            query.class_();
        }
        return navi;
    }
}
