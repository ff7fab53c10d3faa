/*
 * Builds GPIO request packets with CommandCodec and answers received ones by reading or writing
 * files under the GPIO node directory. dispatch decodes the packet, takes args[0] as the operation
 * and args[1] as the path, and sends each reply through LinkDispatcher with LinkType.Android.
 * Every reply echoes the command, operation and path, followed by a value and a success flag.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.connection.LinkDispatcher
import com.galbedex.rcsdk.link2.LinkType
import java.io.File

/**
 * GPIO 读写：构建 GPIO 请求，并按收到的请求读写本地 GPIO 文件后回复。
 */
object GpioController {

  /** GPIO 节点所在目录：收到的请求只读写其中的文件 */
  private val gpioDir = File("/sys/bus/platform/devices/soc:gpio-ctl").canonicalFile

  /** 请求路径对应的文件；不在 GPIO 目录内时抛出异常，按出错回复 */
  private fun gpioFile(path: String): File =
    File(path).canonicalFile.also { require(it.toPath().startsWith(gpioDir.toPath())) { "not a GPIO node: $path" } }

  /** 构建 GPIO 读取请求 */
  fun readGpio(path: String): ByteArray = CommandCodec.encode("GPIO", "GET", path)

  /** 构建 GPIO 写入请求（value 规格化为 0/1） */
  fun writeGpio(path: String, value: Boolean): ByteArray =
    CommandCodec.encode("GPIO", "SET", path, if (value) "1" else "0")

  /**
   * 处理收到的 GPIO 请求。
   *
   * SET：写入本地文件后读回当前值，回复该值及 1；出错时回复请求值及 0。
   * 其它：读取本地文件，回复该值及 1；出错时回复 0 及 0。
   * 路径不在 GPIO 目录内时按出错回复，不读写该文件。
   */
  fun dispatch(data: ByteArray, product: LinkDispatcher) {
    val pkt = CommandCodec.decode(data)
    // With fewer than two arguments, no reply is sent.
    if (pkt.args.size < 2) return
    val op = pkt.args[0]
    val path = pkt.args[1]
    if (op == "SET") {
      try {
        val file = gpioFile(path)
        // A SET without a third argument throws here; the catch then replies with an empty value
        // and flag 0.
        file.writeText(pkt.args[2])
        // Reading the file back makes the reply carry what the node now holds, with line breaks
        // and surrounding whitespace removed, instead of the requested value.
        val value = file.readText()
          .replace("\r", "", false)
          .replace("\n", "", false)
          .trim()
        val result = CommandCodec.encode(pkt.command, op, path, value, "1")
        product.dispatch(LinkType.Android, result)
      } catch (e: Exception) {
        val result = CommandCodec.encode(pkt.command, op, path, pkt.args.getOrNull(2) ?: "", "0")
        product.dispatch(LinkType.Android, result)
      }
    } else {
      try {
        val value = gpioFile(path).readText()
          .replace("\r", "", false)
          .replace("\n", "", false)
          .trim()
        val result = CommandCodec.encode(pkt.command, op, path, value, "1")
        product.dispatch(LinkType.Android, result)
      } catch (e: Exception) {
        val result = CommandCodec.encode(pkt.command, op, path, "0", "0")
        product.dispatch(LinkType.Android, result)
      }
    }
  }
}
