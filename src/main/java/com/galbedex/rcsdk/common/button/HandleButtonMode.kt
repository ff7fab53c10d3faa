package com.galbedex.rcsdk.common.button

/** When a button handler acts: on every report (ALWAYS) or only when the value changes (CHANGE). */
enum class HandleButtonMode {
    ALWAYS, CHANGE
}
