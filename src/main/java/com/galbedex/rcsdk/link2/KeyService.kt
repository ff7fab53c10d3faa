package com.galbedex.rcsdk.link2

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.key.info.KeyInfo

/**
 * A key service of an RC link: reads a key, or sends it (a set or an action), for the request named
 * by [arg]; KeyManager.getFromService and sendToService run these later (ResponseRunnable types 5 and 6).
 */
interface KeyService {
    fun get(key: KeyInfo<*>, arg: String, callback: CompletionCallbackWith<*>)

    fun send(key: KeyInfo<*>, arg: String, callback: CompletionCallback)
}
