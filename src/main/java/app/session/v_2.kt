package app.session

import app.coroutine.c_2
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the latest [c_2] collected for it in [try_]. */
interface v_2 {
    val try_: MutableStateFlow<c_2>
}
