package api

import descriptors.ClassifierDescriptor
import app.functions.Transformer
import app.names.Key
import app.util.CoroutineRunner
import app.util.ProviderContract
import lookup.LookupLocation

/**
 * The type that modifier-local consumers (app.modifier.ModifierLocalConsumer) and the connection
 * callbacks of a Play services client are typed with. Its companion gives the member scopes of
 * types whose members must not be looked up (error and captured types). It is also the main-thread
 * context of a paged-list session (app.App.current).
 */
interface SqlStatement {
    companion object {
        /** The messages of the scope kinds, by kind number (1 is the scope of a captured type). */
        private fun message(kind: Int): String = when (kind) {
            1 -> "No member resolution should be done on captured type, it used only during constraint system resolution"
            else -> "Error scope of kind $kind"
        }

        /**
         * A scope of kind [kind] with no members; with [throwExceptions] every lookup throws
         * IllegalStateException instead.
         */
        @JvmStatic
        fun errorScope(kind: Int, throwExceptions: Boolean): ProviderContract = ErrorScope(message(kind), throwExceptions)

        private class ErrorScope(private val debugMessage: String, private val throwExceptions: Boolean) : ProviderContract {
            private fun check(what: Any?) {
                if (throwExceptions) throw IllegalStateException("$debugMessage, required name: $what")
            }

            override fun getAllowed(): MutableSet<Any?> = mutableSetOf<Any?>().also { check(null) }

            override fun getBlocked(): MutableSet<Any?> = mutableSetOf<Any?>().also { check(null) }

            override fun getPending(): MutableSet<Any?> = mutableSetOf<Any?>().also { check(null) }

            override fun collectItems(key: Key, field: LookupLocation): MutableCollection<Any?> =
                mutableSetOf<Any?>().also { check(key) }

            override fun lookupItems(key: Key, field: LookupLocation): MutableCollection<Any?> =
                mutableSetOf<Any?>().also { check(key) }

            override fun collectEntries(coroutineRunner: CoroutineRunner, transformer: Transformer): MutableCollection<Any?> =
                mutableListOf<Any?>().also { check(null) }

            override fun resolveProvider(key: Key, field: LookupLocation): ClassifierDescriptor? {
                check(key)
                return null
            }

            override fun toString(): String = "ErrorScope{$debugMessage}"
        }
    }
}
