package com.galbedex.rcsdk.connection

import app.functions.Transformer
import com.galbedex.rcsdk.codec.ConnectionSession

/*
 * The names the RC connections use for a ConnectionSession's two ends: handing it raw link
 * bytes (feed) and setting where each checksum-verified frame goes (callback).
 */

private fun frameSink(block: (ByteArray) -> Unit): Transformer = object : Transformer {
    override fun invoke(arg: Any?): Any? {
        block(arg as ByteArray)
        return null
    }
}

fun ConnectionSession.setTransformer(block: (ByteArray) -> Unit) {
    callback = frameSink(block)
}

fun ConnectionSession.setPacketCallback(block: (ByteArray) -> Unit) {
    callback = frameSink(block)
}

fun ConnectionSession.setForwardCallback(block: (ByteArray) -> Unit) {
    callback = frameSink(block)
}

fun ConnectionSession.setForwarder(block: (ByteArray) -> Unit) {
    callback = frameSink(block)
}

fun ConnectionSession.setDataHandler(block: (ByteArray) -> Unit) {
    callback = frameSink(block)
}

fun ConnectionSession.pushData(bytes: ByteArray) = feed(bytes)

fun ConnectionSession.parse(bytes: ByteArray) = feed(bytes)

fun ConnectionSession.processData(bytes: ByteArray) = feed(bytes)

fun ConnectionSession.dispatch(bytes: ByteArray) = feed(bytes)

fun ConnectionSession.onReceive(bytes: ByteArray) = feed(bytes)
