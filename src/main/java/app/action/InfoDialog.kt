package app.action

import androidx.compose.runtime.saveable.SaverScope
import androidx.lifecycle.MutableLiveData

/**
 * Holds values shown by the start screen's info line that outlive any screen: [latestVersion] is
 * the last version report (app.core.VersionInfo) read from the drone, null until one arrives.
 */
class InfoDialog {

    /** A value that can be read at any time and observed as LiveData. */
    class Holder<T> : MutableLiveData<T>() {
        /** The value set last (on any thread), or null. */
        @Volatile
        private var last: T? = null

        fun current(): T? = last

        fun update(value: T?) {
            last = value
            postValue(value)
        }

        override fun setValue(value: T?) {
            last = value
            super.setValue(value)
        }
    }

    companion object {
        @JvmField
        val latestVersion = Holder<Any?>()

        /**
         * The items a list saver keeps for [value] in [scope] (StateCombiner's list kind): a list as
         * it is, an array or another collection as the list of its elements, any other value alone.
         */
        fun invoke(scope: SaverScope, value: Any?): List<Any?> = when (value) {
            is List<*> -> value
            is Array<*> -> value.asList()
            is Collection<*> -> value.toList()
            else -> listOf(value)
        }
    }
}
