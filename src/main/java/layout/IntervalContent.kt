package layout

import app.db.Emitter

/** The content of a lazy list: its items as intervals (an interval list Emitter, kind 9). */
abstract class IntervalContent {
    abstract val intervals: Emitter
}
