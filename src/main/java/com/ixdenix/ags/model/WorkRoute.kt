/*
 * Holds a work route as segments, each a list of BreakPoint x, y, z points, and converts it to and
 * from text. toString writes the form that fromString reads back, so both must keep the same
 * separators.
 */
package com.ixdenix.ags.model

import android.util.Log
import geo.BreakPoint
import com.galbedex.rcsdk.log.Logger
import java.util.Locale

class WorkRoute(val workRoute: MutableList<List<BreakPoint>>) {
    override fun toString(): String {
        val tts = mutableListOf<MutableList<String>>()
        for (t in workRoute) {
            val tt = mutableListOf<String>()
            for (ttt in t) {
                tt.add(String.format(Locale.US, "%f %f %f", ttt.x, ttt.y, ttt.z))
            }
            tts.add(tt)
        }
        return tts.joinToString("|") { it.joinToString("/") }
    }

    companion object {

        // Format: "x y z/x y z|x y z/..." — segments separated by '|', points by '/'
        fun fromString(
            s: String,
        ): WorkRoute? {
            // Returns null for blank input or if any point fails to parse, such as fewer than
            // three numbers or an empty point from a trailing '/'. The error is logged.
            return runCatching {
                Log.v("routedebug", "WorkRoute fromString s: $s")
                if (!s.isBlank()) {
                    val segments = s.split("|")
                    Log.v("routedebug", "WorkRoute fromString list: $segments")
                    val list = mutableListOf<List<BreakPoint>>()
                    for (segment in segments) {
                        // Blank segments, as in "1 2 3||4 5 6", are skipped.
                        if (!segment.isBlank()) {
                            val pointStrings = segment.split("/")
                            val workRoute = mutableListOf<BreakPoint>()
                            Log.v("routedebug", "WorkRoute fromString tt: $pointStrings")
                            for (pointString in pointStrings) {
                                val coords = pointString.split(" ")
                                Log.v("routedebug", "WorkRoute fromString tt2: $coords")
                                // For "1 2 3/4 5 6|7 8 9" this gives two segments, holding two
                                // points and one point.
                                workRoute.add(BreakPoint(coords[0].toDouble(), coords[1].toDouble(), coords[2].toDouble()))
                            }
                            list.add(workRoute)
                        }
                    }
                    WorkRoute(list)
                } else null
            }.onFailure {
                Logger.error("parseWorkRoute error: $it")
                it.printStackTrace()
            }.getOrNull()
        }

    }
}
