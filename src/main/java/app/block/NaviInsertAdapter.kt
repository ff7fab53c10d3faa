package app.block

import com.ixdenix.ags.repo.db.AppDatabase

/**
 * NaviDao's insertion adapter for "navi" rows (the role of Room's EntityInsertionAdapter);
 * [kind] numbers the adapter within the generated DAO code.
 */
class NaviInsertAdapter(@JvmField val database: AppDatabase, @JvmField val kind: Int)
