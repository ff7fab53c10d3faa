package app.record

import com.galbedex.rcsdk.log.Logger

/** Writes [msg] to logcat and to the app log file. */
fun logAndRecord(msg: String?) = Logger.log(msg)
