/*
 * Returns the integer before the first space, so "12 beta" gives 12. Null or non-numeric input
 * gives 0.
 */
package com.galbedex.rcsdk.codec

object VersionParser {
    fun parseVersion(version: String?): Int {
        var versionInt = 0
        try {
            val split = version!!.split(" ")
            versionInt = split[0].toInt()
        } catch (_: Exception) {
        }
        return versionInt
    }
}
