package app.action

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
    }
}
