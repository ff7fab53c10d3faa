package com.galbedex.fpvplayer

/**
 * Asked by the FPV video player each time its stream drops: true lets it reconnect now, false
 * makes it wait (for example while the air link's signal is too weak to carry the stream).
 */
fun interface ReConnectInterceptor {
    fun execReConnect(): Boolean
}
