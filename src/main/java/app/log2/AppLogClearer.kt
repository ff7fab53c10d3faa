/*
 * Empties one of the fragment's three log directories, chosen by mode, and then asks the fragment
 * to reload its log list. Any other mode returns the fragment itself and touches no files.
 */
package app.log2

import com.ixdenix.ags.ui.mine.AppLogFragment
import java.io.File
import app.functions.Thunk

/** Clears the selected log directory and refreshes the list. */
class AppLogClearer(
    private val fragment: AppLogFragment,
    private val mode: Int
) : Thunk {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // A null directory ends the call without a reload. Only direct entries are
                // deleted, so a subdirectory that is not empty stays.
                val logDir = fragment.appLogDir ?: return Unit
                logDir.list()?.forEach { File(logDir, it).delete() }
                fragment.loadLogs()
                return Unit
            }

            1 -> {
                val v8Dir = fragment.tombstoneDir ?: return Unit
                v8Dir.list()?.forEach { File(v8Dir, it).delete() }
                fragment.loadLogs()
                return Unit
            }

            2 -> {
                val contDir = fragment.sdLogDir
                contDir?.list()?.forEach { File(fragment.sdLogDir, it).delete() }
                fragment.loadLogs()
                return Unit
            }

            else -> return fragment
        }
    }
}
