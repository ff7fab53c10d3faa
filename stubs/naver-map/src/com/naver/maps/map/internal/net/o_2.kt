// Stand-in for the Naver Maps SDK's obfuscated com.naver.maps.map.internal.net.o_2 (the SDK is not
// served): the connectivity monitor. Map views count themselves in new_ and register try_ for
// connectivity broadcasts while the count is zero.
package com.naver.maps.map.internal.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class o_2 private constructor(
    /** The application context the receiver is registered on. */
    @JvmField val if_: Context,
) {
    /** How many map views use the monitor. */
    @JvmField var new_: Int = 0

    companion object {
        private var instance: o_2? = null

        /** The receiver of connectivity changes; the stand-in ignores them. */
        @JvmField
        val try_: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {}
        }

        @JvmStatic
        @Synchronized
        fun if_(context: Context): o_2 =
            instance ?: o_2(context.applicationContext ?: context).also { instance = it }
    }
}
