package dbcore

import dbhelper.OpenHelper

/** An open helper that wraps another one; AppDatabase.unwrapOpenHelper walks these down. */
interface DelegatingOpenHelper {
    /** The wrapped helper. */
    fun delegate(): OpenHelper
}
