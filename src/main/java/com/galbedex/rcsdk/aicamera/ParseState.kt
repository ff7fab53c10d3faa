/*
 * Matcher states for "AT+...\r" frames; code is the byte each state awaits.
 */
package com.galbedex.rcsdk.aicamera

enum class ParseState(val code: Byte) {
    A('A'.code.toByte()),
    T('T'.code.toByte()),
    ADD('+'.code.toByte()),
    R('\r'.code.toByte());
}
