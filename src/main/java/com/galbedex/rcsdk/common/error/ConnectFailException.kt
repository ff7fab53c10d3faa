package com.galbedex.rcsdk.common.error

/**
 * 连接失败错误
 */
class ConnectFailException(msg:String = "ConnectFail") : SkyException(104,msg)
