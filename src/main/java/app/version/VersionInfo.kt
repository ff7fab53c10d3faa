/*
 * A BinaryVersion built from any number of integer parts, with a shared default instance.
 */
package app.version

import app.flags.BinaryVersion

class VersionInfo(vararg numbers: Int) : BinaryVersion(*numbers) {

    companion object {
        @JvmField
        val DEFAULT = VersionInfo(1, 0, 7)

        init {
            VersionInfo()
        }
    }
}
