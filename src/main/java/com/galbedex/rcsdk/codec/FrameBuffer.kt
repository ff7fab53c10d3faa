/*
 * Pairs a Frame with a 1024-byte data buffer.
 */
package com.galbedex.rcsdk.codec

/** 帧及其数据缓冲 */
class FrameBuffer {
  var buffer: ByteArray = ByteArray(1024)
  var frame: Frame = Frame()
}
