package app.block

import com.ixdenix.ags.repo.db.AppDatabase

/**
 * One of NaviDao's shared write statements on the "navi" table (the role of Room's
 * SharedSQLiteStatement); [kind] numbers the statement within the generated DAO code.
 */
class SqlStatement(@JvmField val database: AppDatabase, @JvmField val kind: Int)
