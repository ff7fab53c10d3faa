/*
 * Matches replies exactly as RcHandler does, but allows a timeout of 500 instead of 100.
 */
package com.galbedex.rcsdk.link2

open class SlowRcHandler : RcHandler() {
    override fun getTimeout() = 500L
}
