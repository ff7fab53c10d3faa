package app.storage

import android.content.Context

/** What a database helper is made from (FunctionAdapter case 4). */
class StorageConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: StorageHelper.Callback,
    @JvmField val writeAheadLoggingEnabled: Boolean
)
