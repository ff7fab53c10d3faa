package dbcore

import android.content.Context

/**
 * What AppDatabase.createOpenHelper needs to open the database file: the application [context]
 * and the file [name] (null for an in-memory database). The full Room configuration of the
 * project is app.database.DatabaseConfiguration.
 */
class DatabaseConfig(@JvmField val context: Context, @JvmField val name: String?)
