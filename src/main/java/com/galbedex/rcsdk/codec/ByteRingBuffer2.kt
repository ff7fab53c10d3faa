package com.galbedex.rcsdk.codec

/**
 * [ByteRingBuffer] with the (array, length) calls of the link decoders: both start at index 0 of
 * the given array. write returns how many bytes fitted, read how many were taken (0 when empty).
 */
class ByteRingBuffer2(capacity: Int) : ByteRingBuffer(capacity) {

    fun write(bytes: ByteArray, length: Int): Int = write(bytes, 0, length)

    fun read(bytes: ByteArray, length: Int): Int = read(bytes, 0, length)
}
