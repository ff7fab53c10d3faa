/*
 * Drives a hangar payload over the pipeline. Commands are written out, and replies arriving in
 * onReadData are passed to AsyncRequestHandler, which routes them to pending requests. Query
 * methods go through sendCmdData. It fails at once when disconnected; otherwise it queues a
 * request that writes the command and waits, with a timeout of 500, for a reply whose first two
 * bytes match the command's. Callers decode the reply into numbers. Every result or error reaches
 * the caller as a task posted to TaskDispatcher, never as a direct call.
 */
package com.galbedex.rcsdk.common.payload

import app.callback3.FailureTask
import app.callback3.ResultTask
import app.callback3.SuccessTask
import com.galbedex.rcsdk.codec.AsyncRequestHandler
import com.galbedex.rcsdk.codec.ByteUtils
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DataAbortException
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.log.Logger

class YunZhiHangar(payloadIndexType: PayloadIndexType,
                   pipeline: Pipeline,
                   connectId: String
) : BasePayload(payloadIndexType,pipeline,connectId){

  /**
   * Shared by onReadData and sendCmdData, so inbound frames can reach the request that is waiting
   * for them.
   */
  private val asyncRequestHandler = AsyncRequestHandler<ByteArray>()

  /**
   * Every inbound frame is logged as hex before it is dispatched.
   */
  override fun onReadData(data: ByteArray) {
    Logger.getInstance().warn("" + ByteUtils.toHexString(data))
    asyncRequestHandler.dispatchData(data)
  }

  override fun getPayloadType(): PayloadType {
    return PayloadType.YUNZHI
  }

  /**
   * Lowers the platform
   */
  fun platformDecline(){
    var data = byteArrayOf()
    writeData(data)
  }

  /**
   * Stops the platform
   */
  fun platformStop(){
    var data = byteArrayOf()
    writeData(data)
  }

  /**
   * Raises the platform
   */
  fun platformRise(){
    var data = byteArrayOf()
    writeData(data)
  }

  /**
   * Any matching reply counts as success; its content is ignored, and the callback gets a null
   * error.
   */
  fun clearRainfall(callBack: CompletionCallback){
    sendCmdData(byteArrayOf(), object : CompletionCallbackWith<ByteArray> {
      override fun onSuccess(result: ByteArray?) {
        callOnResult(callBack,null)
      }

      override fun onFailure(error: SkyException) {
        callOnResult(callBack,error)
      }
    })
  }

  fun getRainfall(callBack: CompletionCallbackWith<Float?>){
    sendCmdData(byteArrayOf(), object : CompletionCallbackWith<ByteArray> {
      override fun onSuccess(result: ByteArray?) {
        // A null reply becomes DataAbortException, so the caller never gets a null success.
        if (result == null) {
          callOnFailure(callBack,DataAbortException())
        } else {
          try {
            // Bytes 3 and 4 are turned into hex text, parsed, and divided by ten, so a parsed
            // value of 300 gives 30.0.
            val br = ByteUtils.parseHexInt(ByteUtils.toHexString(byteArrayOf(result[3],result[4]))!!).toFloat() / 10.0f
            callOnSuccess(callBack,br)
          } catch (e: Exception) {
            callOnFailure(callBack,ErrorException(e))
          }
        }
      }

      override fun onFailure(error: SkyException) {
        callOnFailure(callBack,error)
      }
    })
  }

  /**
   * Decoded like getRainfall: bytes 3 and 4, with the parsed value divided by ten.
   */
  fun getWindSpeed(callBack: CompletionCallbackWith<Float?>){
    sendCmdData(byteArrayOf(), object : CompletionCallbackWith<ByteArray> {
      override fun onSuccess(result: ByteArray?) {
        if (result == null) {
          callOnFailure(callBack,DataAbortException())
        } else {
          try {
            val br = ByteUtils.parseHexInt(ByteUtils.toHexString(byteArrayOf(result[3],result[4]))!!)
            callOnSuccess(callBack,br.toFloat() / 10.0f)
          } catch (e: Exception) {
            callOnFailure(callBack,ErrorException(e))
          }
        }
      }

      override fun onFailure(error: SkyException) {
        callOnFailure(callBack,error)
      }
    })
  }

  private fun sendCmdData(sendData : ByteArray, callBack: CompletionCallbackWith<ByteArray>) {
    // Checking first makes a disconnected payload fail at once instead of waiting for the timeout.
    if(!isConnected()){
      callOnFailure(callBack,DisconnectException())
      return
    }
    // Every request shares id "0". The mergeId is built from the same first two command bytes that
    // the condition compares, so a command starting 0x01, 0x03 gets "1,3".
    val request = AsyncRequestHandler.Request(
      id = "0",
      exec = Runnable {
        // The command is written only when the handler runs exec, not at enqueue time.
        Logger.getInstance().warn("" + ByteUtils.toHexString(sendData))
        writeData(sendData)
      },
      conditions = object : AsyncRequestHandler.RequestCondition<ByteArray>{
        override fun onHandle(data: ByteArray): Boolean {
          // Only the first two bytes are compared; the rest of the reply is not checked.
          return data[0] == sendData[0] && data[1] == sendData[1]
        }
      },
      timeOut = 500,
      callBack = object : AsyncRequestHandler.RequestCallback<ByteArray>{
        override fun onResponse(request: AsyncRequestHandler.Request<ByteArray>, data: ByteArray) {
          callOnSuccess(callBack,data)
        }

        override fun onResponseTimeout(request: AsyncRequestHandler.Request<ByteArray>) {
          // If no accepted reply arrives within the timeout, the caller gets TimeoutException.
          callOnFailure(callBack,TimeoutException())
        }
      },
      mergeId = "${sendData[0]},${sendData[1]}"
    )

    asyncRequestHandler.enqueue(request)
  }

  // Callbacks are delivered through the task dispatcher
  private fun callOnFailure(callBack: CompletionCallbackWith<*>?, error: SkyException) {
    TaskDispatcher.post(FailureTask(callBack, error, 2))
  }

  private fun callOnResult(callBack: CompletionCallback?, error: SkyException?) {
    TaskDispatcher.post(ResultTask(callBack, error, 2))
  }

  /**
   * Null callbacks are accepted here and are skipped later by the safe calls in the deliver
   * functions.
   */
  private fun <T> callOnSuccess(callBack: CompletionCallbackWith<T>?, t: T) {
    TaskDispatcher.post(SuccessTask(callBack, t, 2))
  }

  companion object {
    // the bodies of the posted SuccessTask/FailureTask/ResultTask (kind 2)
    @JvmStatic fun deliverSuccess(callBack: CompletionCallbackWith<Any?>?, value: Any?) = callBack?.onSuccess(value)
    @JvmStatic fun deliverFailure(callBack: CompletionCallbackWith<*>?, error: SkyException) = callBack?.onFailure(error)
    @JvmStatic fun deliverResult(callBack: CompletionCallback?, error: SkyException?) = callBack?.onResult(error)
  }
}
