/*
 * Streams the file through MessageDigest in 8 KB chunks to get its MD5 as lower-case hex; a path
 * that is not a regular file, or any failure while reading, gives null.
 */
package com.galbedex.rcsdk.log

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object Md5Utils {
    /** Lower-case hex MD5 of the file, or null if it cannot be read. */
    @JvmStatic
    fun getFileMD5(file: File): String? {
        if (!file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buf = ByteArray(8192)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    digest.update(buf, 0, n)
                }
            }
            // Masking each byte keeps 0xAB as "ab" rather than a negative value.
            digest.digest().joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
        } catch (e: Exception) {
            null
        }
    }
}
