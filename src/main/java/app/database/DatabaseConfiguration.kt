package app.database

import android.content.Context
import app.choice.ChoiceListener
import app.executor.DispatchExecutor
import app.fling.LogHelper

/** A helper class for configuring [AppDatabase].  */
class DatabaseConfiguration(
        /**
         * The context to use while connecting to the database.
         */
        @JvmField val context: Context?,
        configurationChoiceCallback: ChoiceListener?,
        /**
         * Helper class (migration object) that an instance of an [AppDatabase] that uses to configure
         * and instantiate itself.
         *
         */
        @JvmField val migrationContainer: FieldBuilder,
        @JvmField val callbacks: ArrayList<Any>?,
        @JvmField val journalMode: Int,
        /**
         * The Executors that run database queries.
         */
        @JvmField val queryExecutor: DispatchExecutor,
        /**
         * Executors that run transactions.
         */
        @JvmField val transactionExecutor: DispatchExecutor,
        /**
         * Multi-instance invalidation notifications.
         *
         */
        @JvmField val multiInstanceInvalidation: Boolean,
        /**
         * Versions from which migrations are not required.
         */
        @JvmField val migrationNotRequiredFrom: LinkedHashSet<Any>?,
        /**
         * List of converters (user-defined objects) that an instance of an [AppDatabase] uses to help
         * it map data between its representation in the database and its representation in Java.
         */
        @JvmField val typeConverters: ArrayList<Any>,
        @JvmField val autoMigrationSpecs: ArrayList<Any>) {

    /**
     * journalMode is checked once, when the configuration is built. All fields are fixed
     * references, though the lists and the set they hold remain mutable.
     */
    init {
        LogHelper.requireValid(journalMode, "journalMode")
    }
}
