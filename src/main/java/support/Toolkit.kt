package support

import android.animation.ValueAnimator
import android.content.Context
import archive.LibraryEntry
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Helper object of several bridges: a numbered helper ([kind]), or one state-list entry (the
 * [states] an [animator] runs for). The companion finds native libraries inside the app's APKs.
 */
class Toolkit {
    @JvmField
    val kind: Int
    @JvmField
    val states: IntArray?
    @JvmField
    val animator: ValueAnimator?

    constructor(kind: Int) {
        this.kind = kind
        states = null
        animator = null
    }

    constructor(states: IntArray, animator: ValueAnimator) {
        kind = 0
        this.states = states
        this.animator = animator
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ignored: IOException) {
            }
        }

        /** The base APK and any split APKs of the app. */
        private fun sourceApks(context: Context): List<String> {
            val info = context.applicationInfo
            val apks = ArrayList<String>()
            info.sourceDir?.let { apks.add(it) }
            info.splitSourceDirs?.let { apks.addAll(it) }
            return apks
        }

        /**
         * Looks in each APK for "lib/<abi>/<libName>", trying the ABIs in order, and returns the
         * open zip with the entry; null when no APK holds the library. Opening a zip is tried up
         * to five times.
         */
        @JvmStatic
        fun findLibrary(context: Context, abis: Array<String>, libName: String, owner: Any?): LibraryEntry? {
            for (apk in sourceApks(context)) {
                var zip: ZipFile? = null
                var tries = 0
                while (zip == null && tries < 5) {
                    tries++
                    try {
                        zip = ZipFile(File(apk), ZipFile.OPEN_READ)
                    } catch (ignored: IOException) {
                    }
                }
                if (zip == null) {
                    continue
                }
                for (abi in abis) {
                    val entry = zip.getEntry("lib" + File.separatorChar + abi + File.separatorChar + libName)
                    if (entry != null) {
                        return LibraryEntry(zip, entry)
                    }
                }
                closeQuietly(zip)
            }
            return null
        }

        /** The ABI folders of the APKs that hold [libName], for the error message. */
        @JvmStatic
        fun listAvailableLibraries(context: Context, libName: String): Array<String> {
            val pattern = Regex("lib" + Regex.escape(File.separator) + "([^\\" + File.separator + "]*)" +
                Regex.escape(File.separator) + Regex.escape(libName))
            val found = HashSet<String>()
            for (apk in sourceApks(context)) {
                ZipFile(File(apk), ZipFile.OPEN_READ).use { zip ->
                    val entries = zip.entries()
                    while (entries.hasMoreElements()) {
                        val match = pattern.matchEntire(entries.nextElement().name)
                        if (match != null) {
                            found.add(match.groupValues[1])
                        }
                    }
                }
            }
            return found.toTypedArray()
        }
    }
}
