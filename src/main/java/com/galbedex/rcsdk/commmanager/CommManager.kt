/*
 * Shares one communicator per key string among all listeners registered under it: the first
 * addListener creates the Comm, attaches a CommCallback and connects, while later listeners get
 * the recorded outcome replayed. CommCallback writes the result into stateMap, errorMap and
 * connectedMap under lock, then notifies a snapshot of the listeners outside the lock. onReadData
 * gives each listener its own copy of the bytes, filtered by the CommKey it registered with. After
 * a disconnect while the comm is still mapped, or after any failed connect, a ConnectRetryTask is
 * posted to the SerialEventQueue; the companion retry methods sleep, then build a new Comm and
 * reconnect only if listeners remain. Removing the last listener disconnects the comm and drops it
 * from commMap, so its later disconnect schedules no retry.
 */
package com.galbedex.rcsdk.commmanager

import android.content.Context
import com.galbedex.rcsdk.codec.ConnectState
import com.galbedex.rcsdk.codec.SerialEventQueue
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.link.CommPort
import com.galbedex.rcsdk.link.DataListener
import com.galbedex.rcsdk.log.Logger
import pairs.Pair2
import retry.ConnectRetryTask
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

abstract class CommManager<Key : CommKey, Comm : CommPort> {
    /**
     * Set by init; createComm receives null if init was never called or the context has been
     * collected.
     */
    private var appContextRef: WeakReference<Context?>? = null
    private val logger = SerialEventQueue("CommManager")

    /**
     * Each listener is stored with the CommKey it was registered with, because onReadData uses
     * that key's getFilter per listener.
     */
    private val listenerMap = ConcurrentHashMap<String, MutableList<Pair2<Key, CommListener>>>()
    private val commMap = ConcurrentHashMap<String, Comm>()
    /**
     * Last reported state per key: SUCCESS, FAIL, or NONE after a disconnect.
     */
    private val stateMap = ConcurrentHashMap<String, ConnectState>()
    /**
     * Error from the last failed connect, replayed to listeners added later.
     */
    private val errorMap = ConcurrentHashMap<String, SkyException>()
    // 是否已收到过连接结果
    private val connectedMap = ConcurrentHashMap<String, Boolean>()
    private val lock = ReentrantLock()

    /**
     * Disconnects the comm but leaves it and its listeners registered, so if the comm then reports
     * onDisconnect the callback still finds it in commMap and schedules a reconnect. Exceptions
     * are swallowed.
     */
    fun disconnect2(commKey: Key) {
        try {
            lock.lock()
            commMap[commKey.getKey()]?.disconnect()
        } catch (_: Exception) {
        } finally {
            lock.unlock()
        }
    }

    @Synchronized
    fun addListener(commKey: Key, listener: CommListener) {
        val key = commKey.getKey()
        // ObjectRef holders are shared with CommCallback and the retry code, so when a retry swaps
        // in a new Comm the callback sees the same holder.
        val commRef = Ref.ObjectRef<Comm>()
        val listRef = Ref.ObjectRef<MutableList<Pair2<Key, CommListener>>>()

        listRef.element = listenerMap[key]
        val isNew = listRef.element == null
        if (isNew) {
            listRef.element = Collections.synchronizedList(mutableListOf())
            // A new key gets a fresh comm and a synchronized list; both are published to the maps
            // under lock before connecting.
            commRef.element = createComm(appContextRef?.get())
            commRef.element.setListener2(CommCallback(this, key, commRef, listRef, commKey))

            try {
                lock.lock()
                listenerMap[key] = listRef.element!!
                commMap[key] = commRef.element
            } finally {
                lock.unlock()
            }
        }
        // A listener already registered (by equals) is ignored, and no state is replayed to it.
        listRef.element?.let { list ->
            if (list.any { it.listener == listener }) return
        }
        listRef.element?.add(Pair2(commKey, listener))

        if (isNew) {
            // Only the first listener for a key starts the connection; its result reaches every
            // listener in the list at that time.
            commRef.element.connect(getKeyParts(commKey))
        } else {
            try {
                lock.lock()
                // connectedMap stays true once any result has arrived, even after a disconnect.
                // Example: success, then disconnect, leaves state NONE, so a new listener only
                // triggers the warning and gets no callback.
                if (connectedMap[key] == true) {
                    when (stateMap[key]) {
                        ConnectState.SUCCESS -> {
                            listener.onConnectSuccess()
                        }

                        ConnectState.FAIL -> {
                            listener.onConnectFail(errorMap[key])
                        }

                        ConnectState.NONE -> {
                            Logger.default.logWarn("连接状态 " + key + " NONE")
                        }

                        else -> {}
                    }
                } else {
                    // No result yet; this listener is already in the list, so the callback will
                    // notify it when the connect finishes.
                    Logger.default.logWarn("已经调用 " + listenerMap[key]?.size)
                }
            } catch (e: Exception) {
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Removes the last matching entry; if the listener is absent, nothing happens.
     */
    @Synchronized
    fun removeListener(commKey: Key, listener: CommListener) {
        val key = commKey.getKey()
        val list = listenerMap[key]
        var removeIndex = -1
        var removeOk = false

        list?.let {
            for ((index, pair) in it.withIndex()) {
                if (pair.listener == listener) {
                    removeIndex = index
                }
            }
        }

        if (removeIndex < 0) return

        list?.let {
            // The listener being removed is the only one, so the whole key is torn down: the comm
            // is removed from commMap before disconnecting, which makes onDisconnect skip the
            // retry.
            if (it.size == 1) {
                try {
                    lock.lock()
                    commMap.remove(key)?.disconnect()
                    errorMap.remove(key)
                    stateMap.remove(key)
                } catch (e: Exception) {
                } finally {
                    // Runs in finally, so the key's listener list is dropped even if disconnect
                    // throws.
                    listenerMap.remove(key)
                    removeOk = true
                    lock.unlock()
                }
            }
        }

        // Also removes the entry from the detached list in the teardown case, leaving it empty for
        // any retry that still holds it.
        list?.removeAt(removeIndex)

        // When other listeners remain, the connection stays up and only the removed listener is
        // told it is disconnected, and only if the key is currently connected.
        if (!removeOk) {
            try {
                lock.lock()
                if (connectedMap[key] == true && stateMap[key] == ConnectState.SUCCESS) {
                    listener.onDisconnect()
                }
            } catch (e: Exception) {

            } finally {
                lock.unlock()
            }
        }
    }

    fun isConnected(commKey: Key): Boolean {
        // False when no comm is registered for the key.
        return commMap[commKey.getKey()]?.isConnect() ?: false
    }

    fun getComm(commKey: Key): Comm? {
        return commMap[commKey.getKey()]
    }

    /**
     * Disconnects and forgets every comm and listener list; state, error and connected entries are
     * kept.
     */
    @Synchronized
    fun disconnectAll() {
        for ((_, comm) in commMap) {
            comm.disconnect()
        }
        commMap.clear()
        listenerMap.clear()
    }

    /**
     * Delay before reconnecting after a disconnect, used by retryConnectAfterDisconnect.
     */
    open fun getConnectDelay(): Long {
        return 300L
    }

    /**
     * Delay before retrying after a failed connect, used by retryConnectAfterFail.
     */
    open fun getRetryDelay(): Long {
        return 300L
    }

    /**
     * Called for the first listener of a key and again on every retry, so each call must return a
     * new, unconnected comm.
     */
    abstract fun createComm(appContext: Context?): Comm
    abstract fun sendData(commKey: Key, data: ByteArray)
    /**
     * The parts are passed to the comm's connect, on the first connect and on each retry.
     */
    abstract fun getKeyParts(commKey: Key): Array<String>

    fun init(appContext: Context?) {
        // Only the application context is kept, weakly, never the passed context itself.
        appContextRef = WeakReference(appContext?.applicationContext)
    }

    /**
     * One instance serves a key across retries; the retry methods attach it to each new Comm.
     */
    class CommCallback<Key : CommKey, Comm : CommPort>(
        private val manager: CommManager<Key, Comm>,
        private val key: String,
        private val commRef: Ref.ObjectRef<Comm>,
        private val listRef: Ref.ObjectRef<MutableList<Pair2<Key, CommListener>>>,
        private val commKey: Key,
    ) : DataListener {

        override fun onConnectSuccess() {
            val listeners = mutableListOf<CommListener>()

            try {
                manager.lock.lock()
                manager.stateMap[key] = ConnectState.SUCCESS
                manager.connectedMap[key] = true
                // The snapshot is taken while holding the list's monitor, as iterating a
                // synchronized list requires, so callbacks run on a stable copy.
                manager.listenerMap[key]?.let { pairs ->
                    synchronized(pairs) { pairs.toList() }.forEach { pair ->
                        listeners.add(pair.listener)
                    }
                }
            } finally {
                manager.lock.unlock()
            }

            // A listener that throws is skipped so the remaining listeners are still notified.
            listeners.forEach { listener ->
                try {
                    listener.onConnectSuccess()
                } catch (e: Exception) {
                }
            }
        }

        override fun onDisconnect() {
            val listeners = mutableListOf<CommListener>()

            try {
                manager.lock.lock()
                // connectedMap is not reset here, so addListener still takes its replay branch and
                // finds NONE.
                manager.stateMap[key] = ConnectState.NONE
                manager.listenerMap[key]?.let { pairs ->
                    synchronized(pairs) { pairs.toList() }.forEach { pair ->
                        listeners.add(pair.listener)
                    }
                }
            } finally {
                manager.lock.unlock()
            }

            listeners.forEach { listener ->
                try {
                    listener.onDisconnect()
                } catch (e: Exception) {
                }
            }

            // The entry is missing once removeListener has removed the last listener or
            // disconnectAll has run; in that case no reconnect is scheduled.
            if (manager.commMap[key] != null) {
                manager.logger.post(
                    ConnectRetryTask(
                        manager,
                        key,
                        commRef,
                        this,
                        listRef,
                        commKey,
                        0
                    )
                )
            }
        }

        override fun onReadData(args: Array<out String>?, data: ByteArray?) {
            // A null packet is dropped for all listeners.
            if (data == null) return

            manager.listenerMap[key]?.let { pairs ->
                synchronized(pairs) { pairs.toList() }.forEach { pair ->
                    try {
                        val listener = pair.listener
                        val filterKey = pair.key.getFilter()

                        // A listener whose key has no filter, or a packet without args, receives
                        // every packet.
                        if (filterKey == null || args.isNullOrEmpty()) {
                            // Each listener gets its own copy, so one listener changing the array
                            // does not affect the others.
                            val copyData = ByteArray(data.size)
                            System.arraycopy(data, 0, copyData, 0, data.size)
                            listener.onReadData(copyData)
                        } else if (args.isNotEmpty()) {
                            // With a single argument only the first one is compared.
                            val filter1 = args[0]
                            val filter2 = args.getOrNull(1)
                            // Example: args ["3", "7"] matches filters "3", "7" or "3:7".
                            val filter3 = if (filter2 != null) "${args[0]}:$filter2" else null

                            if (filterKey == filter1 || filterKey == filter2 || filterKey == filter3) {
                                val copyData = ByteArray(data.size)
                                System.arraycopy(data, 0, copyData, 0, data.size)
                                listener.onReadData(copyData)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * The error is recorded before notifying, so listeners added later receive the same error
         * through addListener.
         */
        override fun onConnectFail(e: SkyException) {
            val listeners = mutableListOf<CommListener>()

            try {
                manager.lock.lock()
                manager.errorMap[key] = e
                manager.stateMap[key] = ConnectState.FAIL
                manager.connectedMap[key] = true
                manager.listenerMap[key]?.let { pairs ->
                    synchronized(pairs) { pairs.toList() }.forEach { pair ->
                        listeners.add(pair.listener)
                    }
                }
            } finally {
                manager.lock.unlock()
            }

            listeners.forEach { listener ->
                try {
                    listener.onConnectFail(e)
                } catch (e: Exception) {
                }
            }

            // Unlike onDisconnect, a retry is always posted here; the retry method itself returns
            // if no listeners remain.
            manager.logger.post(
                ConnectRetryTask(
                    manager,
                    key,
                    commRef,
                    this,
                    listRef,
                    commKey,
                    1
                )
            )
        }

        companion object {
            /**
             * Blocks the calling thread for getConnectDelay. It checks listeners before sleeping
             * and again under lock, because removeListener can run during the sleep.
             */
            fun <Key : CommKey, Comm : CommPort> retryConnectAfterDisconnect(
                manager: CommManager<Key, Comm>,
                key: String,
                commRef: Ref.ObjectRef<Comm>,
                callback: CommCallback<Key, Comm>,
                listRef: Ref.ObjectRef<MutableList<Pair2<Key, CommListener>>>,
                commKey: Key,
            ) {
                Thread.sleep(manager.getConnectDelay())
                val fullListeners = manager.listenerMap[key]
                if (fullListeners.isNullOrEmpty()) return

                try {
                    manager.lock.lock()
                    if (manager.listenerMap[key].isNullOrEmpty()) return
                    // The same callback is attached, so the new comm keeps reporting to this key
                    // and these shared holders.
                    commRef.element = manager.createComm(manager.appContextRef?.get())
                    commRef.element.setListener2(callback)
                    // Puts back the list object this callback was created with, together with the
                    // new comm.
                    manager.listenerMap[key] = listRef.element!!
                    manager.commMap[key] = commRef.element
                } catch (e: Exception) {
                } finally {
                    manager.lock.unlock()
                }

                // Connects outside the lock; a return inside the try above still releases the lock
                // through finally.
                commRef.element.connect(manager.getKeyParts(commKey))
            }

            /**
             * Same steps as retryConnectAfterDisconnect, but it waits getRetryDelay before
             * rebuilding the comm.
             */
            fun <Key : CommKey, Comm : CommPort> retryConnectAfterFail(
                manager: CommManager<Key, Comm>,
                key: String,
                commRef: Ref.ObjectRef<Comm>,
                callback: CommCallback<Key, Comm>,
                listRef: Ref.ObjectRef<MutableList<Pair2<Key, CommListener>>>,
                commKey: Key,
            ) {
                Thread.sleep(manager.getRetryDelay())
                val fullListeners = manager.listenerMap[key]
                if (fullListeners.isNullOrEmpty()) return

                try {
                    manager.lock.lock()
                    if (manager.listenerMap[key].isNullOrEmpty()) return
                    commRef.element = manager.createComm(manager.appContextRef?.get())
                    commRef.element.setListener2(callback)
                    manager.listenerMap[key] = listRef.element!!
                    manager.commMap[key] = commRef.element
                } catch (e: Exception) {
                } finally {
                    manager.lock.unlock()
                }

                commRef.element.connect(manager.getKeyParts(commKey))
            }
        }
    }
}
