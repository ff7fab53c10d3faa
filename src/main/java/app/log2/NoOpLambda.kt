/*
 * Callbacks whose invoke always returns Unit. The companion holds three shared instances that
 * differ only in mode.
 */
package app.log2

import app.functions.Thunk

/**
 * Small no-op callbacks.
 */
class NoOpLambda(arity: Int, private val mode: Int) : Thunk {

    companion object {
        val noOp = NoOpLambda(0, 0)
        val noOpFirst = NoOpLambda(0, 1)
        val noOpSecond = NoOpLambda(0, 2)
    }

    override fun invoke(): Any {
        return Unit
    }
}
