package com.galbedex.rcsdk.codec

/**
 * 帧结构。
 */
class Frame {
  var kind: Int = 0
  var offset: Int = 0
  var index: Int = 0
  var count: Int = 0
  var size: Int = 0
  /** The header bytes matched so far; ConnectionSession copies the whole of it in front of each frame. */
  var payload: ByteArray = ByteArray(AppConfig.headerTagLiteralBytes.size)
  var flag: Byte = 0
  var status: Int = 0
  var extra: Int = 0
  var check: Byte = 0
}
