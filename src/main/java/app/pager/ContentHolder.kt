package app.pager

import app.spans.CrossAlignment

/** The layout data of one child of a row or column: how it is aligned across the main axis. */
interface ContentHolder {
    val provider: CrossAlignment
}
