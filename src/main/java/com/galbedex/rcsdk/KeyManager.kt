package com.galbedex.rcsdk

import app.functions.Transformer
import com.galbedex.rcsdk.codec.DeviceManager
import com.galbedex.rcsdk.codec.RcDevice
import com.galbedex.rcsdk.codec.TaskDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.NotSupportedException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.error.TimeoutException
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link2.LinkHandler
import com.galbedex.rcsdk.link2.LinkType
import com.galbedex.rcsdk.link2.KeyService
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The key/value API of the RC SDK. A key (KeyInfo) names the LinkHandler class that talks to the
 * device and the codec of its value:
 * - get sends the codec's query and decodes the reply,
 * - set sends the encoded value, action sends the query as a command,
 * - listen polls the value and reports each change.
 * Every request gets a fresh handler that stays registered until its reply, error or timeout;
 * frames read from the RC reach it through a device registered with DeviceManager. Callbacks run
 * on the SDK's callback thread (TaskDispatcher).
 */
object KeyManager {

    /** How often a listened key is read again. */
    private const val LISTEN_PERIOD_MS = 1000L

    /** Handlers waiting for a reply. */
    private val inFlight = CopyOnWriteArrayList<LinkHandler>()

    private val listenTasks = ConcurrentHashMap<KeyListener<*>, TimerTask>()

    private val timer = Timer("rcsdk-keys", true)

    private val registered = AtomicBoolean(false)

    /** Hands every frame read from the RC to the waiting handlers of that link type. */
    private val replyRouter = object : LinkHandler {
        private var last = ByteArray(0)
        override fun getTimeout(): Long = 0L
        override fun getReceiveData(): ByteArray = last
        override fun setReceiveData(receiveData: ByteArray) {
            last = receiveData
        }
        override fun addCallback(callback: Transformer) {}
        override fun onReceive(linkType: LinkType, receiveData: ByteArray, size: Int) {
            last = receiveData
            for (handler in inFlight) {
                if (handler.getLinkTypes().contains(linkType)) {
                    handler.onReceive(linkType, receiveData, size)
                }
            }
        }
        override fun send(data: ByteArray) {}
        override fun notifyError(e: SkyException) {}
        override fun notifySuccess() {}
        override fun getLinkTypes(): Array<LinkType> = LinkType.values()
    }

    private val replyDevice = object : RcDevice {
        override fun linkHandler(): LinkHandler = replyRouter
    }

    @JvmStatic
    fun <T> get(key: KeyInfo<T>, callback: CompletionCallbackWith<in T>?) {
        if (!key.canGet) {
            if (callback != null) TaskDispatcher.post(ContextRunnable(0, callback))
            return
        }
        val query = key.cmdConverter.getQuery()
        if (query == null) {
            if (callback != null) TaskDispatcher.post(ContextRunnable(0, callback))
            return
        }
        request(key, query) { error, reply ->
            if (callback == null) return@request
            if (error != null) {
                TaskDispatcher.post(KeyCallbackRunnable(callback, 2, error))
                return@request
            }
            val value = try {
                reply?.let { key.cmdConverter.decode(it) }
            } catch (e: Exception) {
                null
            }
            if (value == null) {
                TaskDispatcher.post(KeyCallbackRunnable(callback, 2, SkyException(0, "Invalid reply")))
            } else {
                TaskDispatcher.post(KeyCallbackRunnable(callback, 1, value))
            }
        }
    }

    @JvmStatic
    fun <T> set(key: KeyInfo<T>, value: T, callback: CompletionCallback?) {
        if (!key.canSet) {
            if (callback != null) TaskDispatcher.post(CallbackRunnable(2, callback))
            return
        }
        val payload = try {
            key.cmdConverter.encode(value)
        } catch (e: Exception) {
            TaskDispatcher.post(CallbackErrorRunnable(callback, SkyException(0, e.toString()), 1))
            return
        }
        request(key, payload) { error, _ -> postResult(callback, error, 1) }
    }

    @JvmStatic
    fun <T> action(key: KeyInfo<T>, callback: CompletionCallback?) {
        val command = if (key.canAction) key.cmdConverter.getQuery() else null
        if (command == null) {
            if (callback != null) TaskDispatcher.post(CallbackRunnable(1, callback))
            return
        }
        request(key, command) { error, _ -> postResult(callback, error, 0) }
    }

    /**
     * Reads the key now and then every second, telling the listener whenever the value differs
     * from the last one read (the first read reports null as the old value).
     */
    @JvmStatic
    fun <T> listen(key: KeyInfo<T>, listener: KeyListener<in T>) {
        if (!key.canGet) return
        cancelListen(listener)
        val task = object : TimerTask() {
            @Volatile
            private var last: T? = null

            override fun run() {
                get(key, object : CompletionCallbackWith<T> {
                    override fun onSuccess(result: T) {
                        val old = last
                        if (old != result) {
                            last = result
                            listener.onValueChange(old, result)
                        }
                    }

                    override fun onFailure(error: SkyException?) {}
                })
            }
        }
        listenTasks[listener] = task
        timer.schedule(task, 0L, LISTEN_PERIOD_MS)
    }

    @JvmStatic
    fun cancelListen(listener: KeyListener<*>?) {
        if (listener == null) return
        listenTasks.remove(listener)?.cancel()
    }

    /** A read of [key] through [service] for [arg], run later by ResponseRunnable type 5. */
    @JvmStatic
    fun getFromService(service: KeyService, key: KeyInfo<*>, arg: String, callback: CompletionCallbackWith<*>) {
        service.get(key, arg, callback)
    }

    /** A set or action of [key] through [service] for [arg], run later by ResponseRunnable. */
    @JvmStatic
    fun sendToService(service: KeyService, key: KeyInfo<*>, arg: String, callback: CompletionCallback) {
        service.send(key, arg, callback)
    }

    /** The key cannot be read: run on the callback thread by ContextRunnable(0, callback). */
    @JvmStatic
    fun reportGetFailure(callback: CompletionCallbackWith<*>) {
        callback.onFailure(NotSupportedException())
    }

    /** The key cannot be written: run on the callback thread by CallbackRunnable(2, callback). */
    @JvmStatic
    fun reportSetFailure(callback: CompletionCallback) {
        callback.onResult(NotSupportedException())
    }

    /** The key is not an action: run on the callback thread by CallbackRunnable(1, callback). */
    @JvmStatic
    fun reportActionFailure(callback: CompletionCallback) {
        callback.onResult(NotSupportedException())
    }

    /**
     * Posts the outcome of a set (failureCase 1) or an action (failureCase 0) to the callback
     * thread: success through CallbackRunnable(0), an error through CallbackErrorRunnable.
     */
    private fun postResult(callback: CompletionCallback?, error: SkyException?, failureCase: Int) {
        if (callback == null) return
        if (error == null) {
            TaskDispatcher.post(CallbackRunnable(0, callback))
        } else {
            TaskDispatcher.post(CallbackErrorRunnable(callback, error, failureCase))
        }
    }

    /**
     * Sends payload through a new handler of the key and reports its outcome once: the handler's
     * success or error, a timeout after the handler's own timeout, or DisconnectException when no
     * RC is connected. done runs on the thread that ends the request; get/set/action post the
     * SDK's callback runnables from it to the callback thread.
     */
    private fun request(key: KeyInfo<*>, payload: ByteArray, done: (SkyException?, ByteArray?) -> Unit) {
        if (DeviceManager.getConnection() == null) {
            done(DisconnectException(), null)
            return
        }
        val handler = newHandler(key)
        if (handler == null) {
            done(NotSupportedException(), null)
            return
        }
        ensureReplyRoute()
        val finished = AtomicBoolean(false)
        val timeout = object : TimerTask() {
            override fun run() {
                if (finished.compareAndSet(false, true)) {
                    inFlight.remove(handler)
                    done(TimeoutException(), null)
                }
            }
        }
        handler.addCallback(Transformer { error ->
            if (finished.compareAndSet(false, true)) {
                timeout.cancel()
                inFlight.remove(handler)
                val reply = if (error == null) handler.getReceiveData() else null
                done(error as SkyException?, reply)
            }
            Unit
        })
        inFlight.add(handler)
        // A handler without its own timeout still gets two seconds.
        val wait = handler.getTimeout().takeIf { it > 0 } ?: 2000L
        timer.schedule(timeout, wait)
        handler.send(payload)
    }

    /** A fresh handler of the key's class, given the key's arguments when it takes them. */
    private fun newHandler(key: KeyInfo<*>): LinkHandler? {
        val type = key.keyCall
        val args = key.keyCallArgs
        return try {
            if (args != null) {
                try {
                    type.getConstructor(Array<String>::class.java).newInstance(args as Any)
                } catch (e: NoSuchMethodException) {
                    type.getDeclaredConstructor().newInstance()
                }
            } else {
                type.getDeclaredConstructor().newInstance()
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun ensureReplyRoute() {
        if (registered.compareAndSet(false, true)) {
            DeviceManager.instance.addRcDevice(replyDevice)
        }
    }
}
