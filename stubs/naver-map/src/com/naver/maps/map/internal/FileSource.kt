// Stand-in for the Naver Maps SDK's com.naver.maps.map.internal.FileSource (the SDK is not served):
// the tile and resource cache of one context; the stand-in loads nothing.
package com.naver.maps.map.internal

import android.content.Context

class FileSource private constructor(@JvmField val context: Context) {
    @JvmField var active: Boolean = true

    /** Stops loading (the SDK's deactivate, called when a map view pauses). */
    fun for_() {
        active = false
    }

    companion object {
        private var instance: FileSource? = null

        /** The file source of the application of context, made on first use. */
        @JvmStatic
        @Synchronized
        fun if_(context: Context): FileSource =
            instance ?: FileSource(context.applicationContext ?: context).also { instance = it }
    }
}
