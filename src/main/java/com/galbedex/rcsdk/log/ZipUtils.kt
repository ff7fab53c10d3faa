package com.galbedex.rcsdk.log

import java.util.zip.ZipFile

object ZipUtils {
    /** Text of the entry entryName inside the zip file, trimmed; "" if missing or unreadable. */
    @JvmStatic
    fun getFileContent(zipPath: String, entryName: String): String {
        return try {
            ZipFile(zipPath).use { zip ->
                val entry = zip.getEntry(entryName) ?: return ""
                zip.getInputStream(entry).use { String(it.readBytes()).trim() }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /** Names of all entries of the zip file; empty if it cannot be read. */
    @JvmStatic
    fun getFileNames(zipPath: String): List<String> {
        return try {
            ZipFile(zipPath).use { zip -> zip.entries().toList().map { it.name } }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
