/*
 * Runs at most one request per id at a time and matches incoming data to the one in flight.
 * enqueue appends to that id's pending list and posts runIfCan, which moves one pending request
 * per idle id into requestingMap and then, outside the lock, arms its timeout and runs exec. A
 * request leaves requestingMap through a matching dispatchData, its timeout task or an exception
 * from exec. Each path removes it under lock first, so only one of them reports it. Every report
 * goes through dispatchResponse, which posts runIfCan again, so the next request for an id starts
 * only after the previous one is settled.
 */
package com.galbedex.rcsdk.codec

import com.galbedex.rcsdk.log.Logger
import java.util.LinkedList
import java.util.TimerTask

/**
 * 异步请求/响应匹配器：按 RequestCondition 匹配到达的 T 数据分发给对应 Request。
 *
 * - enqueue(request)：按 id 排队；同一 id 同时只执行一条，取出第一条（有 mergeId 时取 mergeId 相同的最后一条）
 * - dispatchData(data)：遍历 requestingMap，对每个 request.conditions.onHandle(data)，匹配则分发并取消超时
 * - 超时：TimerScheduler.schedule(timerTask, request.timeOut)
 */
internal class AsyncRequestHandler<T> {

    class Request<T>(
        val id: String,
        val exec: Runnable,
        val conditions: RequestCondition<T>,
        val timeOut: Long = 3000L,
        var callBack: RequestCallback<T>? = null,
        var mergeId: String? = null,
    ) {
        /**
         * Set when the object is constructed, not when it is enqueued; dispatchResponse compares
         * it to decide which pending requests with the same mergeId are settled along with the
         * answered one.
         */
        val createdTime: Long = System.currentTimeMillis()
    }

    interface RequestCondition<T> {
        fun onHandle(data: T): Boolean
    }

    interface RequestCallback<T> {
        fun onResponse(request: Request<T>, data: T)
        fun onResponseTimeout(request: Request<T>)
    }

    private val lock = Any()
    /**
     * Lists are kept non-empty: runIfCan and dispatchResponse remove an id's entry once its list
     * empties.
     */
    private val requestMap = HashMap<String, MutableList<Request<T>>>()   // 待执行的请求队列 key=id
    /**
     * Holds at most one request per id; an id here is skipped by runIfCan until its request is
     * settled.
     */
    private var requestingMap = HashMap<String, Request<T>>()   // 正在执行中的请求 key=id
    /**
     * Always changed together with requestingMap under lock, so both have the same keys;
     * dispatchData relies on this with its !! lookup.
     */
    private var timerTasks = HashMap<String, TimerTask>()

    /** 尝试将队列中的请求取出并调度超时定时器 */
    private fun runIfCan() {
        // runnables and timerTasks are parallel lists: the timer at a given index belongs to the
        // request at the same index.
        val runnables = LinkedList<Request<T>>()
        val timerTasks = LinkedList<TimerTask>()
        synchronized(lock) {
            val keys = requestMap.keys
            val actives = requestingMap.keys
            // Nothing to start when every pending id already has a request in flight.
            if (!actives.containsAll(keys)) {
                var toDeleteKeys: LinkedList<String>? = null
                keys.forEach { key ->
                    if (!actives.contains(key)) {
                        try {
                            val requests = requestMap[key]!!
                            var data = requests[0]
                            // Example: pending [A(m1), B(m2), C(m1)] starts C, the last one with
                            // A's mergeId, leaving [A, B]; when C is settled, dispatchResponse
                            // also settles A if A was created no later than C. Scanning from the
                            // end always reaches index 0 at worst, because requests[0] matches
                            // itself.
                            if (data.mergeId != null) {
                                // 从后往前找到第一条 mergeId 相同的请求并取出，处理合并逻辑
                                val size = requests.size
                                var toRemoveIndex = 0
                                for (i in 0 until size) {
                                    val index = size - i - 1
                                    if (requests[index].mergeId == data.mergeId) {
                                        toRemoveIndex = index
                                        break
                                    }
                                }
                                data = requests.removeAt(toRemoveIndex)
                            } else {
                                data = requests.removeAt(0)
                            }
                            runnables.add(data)
                            val timerTask = createTimeoutTask(key)
                            timerTasks.add(timerTask)

                            requestingMap[key] = data
                            this.timerTasks[key] = timerTask

                            // Emptied ids are only collected here and removed after the loop,
                            // because removing from requestMap while iterating its keys view would
                            // throw ConcurrentModificationException.
                            if (requests.size <= 0) {
                                if (toDeleteKeys == null) {
                                    toDeleteKeys = LinkedList()
                                }
                                toDeleteKeys!!.add(key)
                            }
                        } catch (e: Exception) {
                            Logger.getDefault().logInfo("AsyncRequestHandler-runIfCan1-这里不应该有异常：$e")
                        }
                    }
                }
                toDeleteKeys?.let { keys ->
                    keys.forEach {
                        requestMap.remove(it)
                    }
                }
            }
        }

        // Timer scheduling and exec run outside the lock, so other threads can call dispatchData
        // or enqueue while exec is running.
        runnables.forEachIndexed { index, it ->
            try {
                TimerScheduler.getInstance().schedule(timerTasks[index], it.timeOut)
            } catch (e: Exception) {
                Logger.getDefault().logInfo("AsyncRequestHandler-runIfCan2-这里不应该有异常：$e")
            }
            try {
                it.exec.run()
            } catch (e: Exception) {
                Logger.getDefault().logWarn("AsyncRequestHandler-exec:$e")
                var failed = false
                synchronized(lock) {
                    // The identity check skips the failure report if a response or timeout already
                    // removed this request; otherwise the failure is reported as a timeout, with
                    // null data.
                    if (requestingMap[it.id] === it) {
                        requestingMap.remove(it.id)
                        this.timerTasks.remove(it.id)
                        failed = true
                    }
                }
                if (failed) {
                    timerTasks[index].cancel()
                    dispatchResponse(it, true, null)
                }
            }
        }
    }

    /**
     * Removes the request under lock before reporting; if dispatchData already took it, the
     * removal yields null and nothing is reported, so a request is never answered twice.
     */
    private fun createTimeoutTask(dest: String) =
            object : TimerTask() {
                override fun run() {
                    var request: Request<T>? = null
                    synchronized(lock) {
                        request = requestingMap.remove(dest)
                        timerTasks.remove(dest)
                    }
                    request?.let {
                        dispatchResponse(it, true, null)
                    }
                }
            }

    /**
     * With a mergeId, pending requests for the same id with that mergeId, created no later than
     * this one, are dropped from the queue and given the same outcome first. Callback exceptions
     * are swallowed so one callback cannot block the others or postDispatch.
     */
    private fun dispatchResponse(request: Request<T>, isTimeout: Boolean, data: T?) {
        // 如果有合并请求，分发相应数据
        var toDeleteMergeList: ArrayList<Request<T>>? = null
        synchronized(lock) {
            if (request.mergeId != null) {
                val requests = requestMap[request.id]
                requests?.forEach { toChange ->
                    if (toChange.mergeId == request.mergeId && toChange.createdTime <= request.createdTime) {
                        if (toDeleteMergeList == null) {
                            toDeleteMergeList = arrayListOf()
                        }
                        toDeleteMergeList!!.add(toChange)
                    }
                }
                toDeleteMergeList?.forEach {
                    requests?.remove(it)
                }
                // Keeps the rule that requestMap holds no empty lists.
                if (requests != null && requests!!.size <= 0) {
                    requestMap.remove(request.id)
                }
            }
        }

        toDeleteMergeList?.forEach {
            try {
                if (isTimeout) {
                    it.callBack?.onResponseTimeout(it)
                } else {
                    it.callBack?.onResponse(it, data!!)
                }
            } catch (e: Exception) {
            }
        }
        try {
            if (isTimeout) {
                request.callBack?.onResponseTimeout(request)
            } else {
                request.callBack?.onResponse(request, data!!)
            }
        } catch (e: Exception) {
        }

        postDispatch()
    }

    private fun postDispatch() {
        // runIfCan is handed to TaskExecutor instead of being called on the caller's thread, so
        // enqueue and response callbacks return without running exec themselves.
        TaskExecutor.execute {
            runIfCan()
        }
    }

    fun enqueue(request: Request<T>) {
        synchronized(lock) {
            // Requests with the same id queue in arrival order and run one after another.
            val requests = requestMap.getOrPut(request.id) { ArrayList() }
            requests.add(request)
        }
        postDispatch()
    }

    /**
     * One data value can settle several in-flight requests with different ids when each condition
     * matches. If onHandle throws, the exception is logged and that request stays in flight until
     * its timeout. Timers are cancelled and callbacks run after the lock is released.
     */
    fun dispatchData(data: T) {
        var toDeleteKeys: ArrayList<String>? = null
        var timerTasks: ArrayList<TimerTask>? = null
        var requests: ArrayList<Request<T>>? = null
        synchronized(lock) {
            requestingMap.forEach {
                val vKey = it.key
                val request: Request<T> = it.value
                try {
                    if (request.conditions.onHandle(data)) {
                        if (toDeleteKeys == null) {
                            toDeleteKeys = arrayListOf()
                            timerTasks = arrayListOf()
                            requests = arrayListOf()
                        }
                        // 记录命中的请求及其定时器，稍后取消定时器
                        requests!!.add(request)
                        timerTasks!!.add(this.timerTasks[vKey]!!)
                        toDeleteKeys!!.add(vKey)
                    }
                } catch (e: Exception) {
                    Logger.getDefault().logWarn("AsyncRequestHandler:${e.message}")
                }
            }
            // Removal happens after the forEach, because removing entries during iteration would
            // throw ConcurrentModificationException.
            toDeleteKeys?.forEach {
                requestingMap.remove(it)
                this.timerTasks.remove(it)
            }
        }

        timerTasks?.forEach {
            it.cancel()
        }
        requests?.forEach {
            dispatchResponse(it, false, data)
        }
    }
}
