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
  var payload: ByteArray = ByteArray(15)
  var flag: Byte = 0
  var status: Int = 0
  var extra: Int = 0
  var check: Byte = 0
}
