package filters

import java.io.File
import java.io.FilenameFilter

/** Kind 0: accepts files whose name starts with [name]. */
class NameFilter(@JvmField val name: String, @JvmField val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, fileName: String): Boolean = fileName.startsWith(name)
}
