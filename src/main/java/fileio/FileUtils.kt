package fileio

import java.io.File

object FileUtils {
    /** The whole file as UTF-8 text; an unreadable file gives "". */
    @JvmStatic
    fun readText(file: File): String = try {
        file.readText(Charsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
