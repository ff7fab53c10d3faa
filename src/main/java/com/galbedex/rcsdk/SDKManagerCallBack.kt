package com.galbedex.rcsdk

import com.galbedex.rcsdk.common.error.SkyException

/** Connection events of the remote controller, given to RCSDKManager.initSDK. */
interface SDKManagerCallBack {
    fun onRcConnected()

    fun onRcDisconnect()

    fun onRcConnectFail(e: SkyException?)
}
