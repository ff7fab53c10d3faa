/*
 * Shares one communicator per connection string among many subscribers, and turns that
 * communicator's callbacks into listener notifications and automatic reconnects. addListener
 * creates a Session and a communicator on the first subscription for a key string and connects it;
 * later subscribers get the stored connection state replayed. The DataListener built by
 * createCallback updates session state, snapshots listeners and copies incoming bytes, then posts
 * deliveries to TaskDispatcher. Failures and disconnects push the key onto pendingKeys, and
 * scheduleNextReconnect later pops a key and calls reconnect, which swaps in a fresh communicator.
 * Changes to the sessions map and session state happen under lock, and connect and disconnect
 * calls are made after releasing it.
 */
package com.galbedex.rcsdk.commmanager;

import android.content.Context;

import com.galbedex.rcsdk.comm.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.codec.ConnectState;
import com.galbedex.rcsdk.codec.SerialEventQueue;
import com.galbedex.rcsdk.codec.TaskDispatcher;
import com.galbedex.rcsdk.log.Logger;
import com.galbedex.rcsdk.link.CommPort;
import com.galbedex.rcsdk.link.DataListener;
import com.galbedex.rcsdk.link.UdpComm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//用于管理连接的events
public abstract class ConnectionManager2<Key extends CommKey, Comm extends CommPort> {

    /**
     * Holds the application context weakly, so createCommunicator receives null if bindContext was
     * never called or the context has been collected.
     */
    public WeakReference<Context> contextRef;
    /**
     * Guards the sessions map and each Session's comm, state, error and subscription changes.
     */
    public final Object lock= new Object();
    /**
     * Keyed by key.getKey(), so distinct Key objects that return the same string share one Session
     * and one communicator.
     */
    public final HashMap<String, Session> sessions = new HashMap<>();

    /**
     * Keys waiting for a reconnect, in arrival order. It is read and changed from callbacks and
     * scheduler tasks without lock, hence the copy-on-write list. Each failure or disconnect adds
     * its key again, so one key can be queued more than once.
     */
    public final List<Key> pendingKeys = new CopyOnWriteArrayList<>();
    /**
     * Runs the delayed reconnect tasks. It is created in the constructor, so getExecutorName runs
     * before a subclass's own fields are initialised.
     */
    public final SerialEventQueue scheduler;

    public ConnectionManager2() {
        this.scheduler = new SerialEventQueue(getExecutorName());
    }

    //获取名字
    public abstract String getExecutorName();

    // Managers name these three steps differently (getTopics/getKeyParts/getLookupKeys and
    // dispatchData/sendData/sendPayload); each overrides one name and the others lead to it.
    public String[] getTopics(Key key) {
        return getKeyParts(key);
    }

    public String[] getKeyParts(Key key) {
        return getLookupKeys(key);
    }

    public String[] getLookupKeys(Key key) {
        // Reached only when a subclass overrides none of the three names above. addListener and
        // reconnect then fail when they ask for connect arguments.
        throw new UnsupportedOperationException(getExecutorName() + " gives no connect arguments");
    }

    /**
     * Called under lock, once for each new Session and once for each reconnect, so every reconnect
     * gets a new communicator instance.
     */
    public abstract Comm createCommunicator(Context context);

    public void dispatchData(Key key, byte[] buff) {
        sendData(key, buff);
    }

    public void sendData(Key key, byte[] data) {
        sendPayload(key, data);
    }

    public void sendPayload(Key key, byte[] data) {
        // Returns null unless this exact key object is subscribed, in which case the data is
        // dropped without notice.
        Comm comm = getCommunicator(key);
        if (comm != null) {
            // A null path is passed, so the communicator decides where the bytes go.
            comm.sendData(null, data);
        }
    }

    /**
     * Milliseconds the reconnect task sleeps before taking a key from pendingKeys.
     */
    public long getReconnectDelay() {
        return 500;
    }

    public long getRetryDelay() {
        return 800;
    }



    //auto reconnect
    public final void disconnect(Key key) {

        // Closes the current communicator but keeps the Session and its subscriptions. The key is
        // therefore still known to reconnect, unlike disconnect(key, listener), which
        // unsubscribes.
        Session fCache;
        synchronized (lock) {
            fCache = sessions.get(key.getKey());
        }
        // A key with no session is ignored, and errors from the communicator are only logged.
        if (fCache != null) {
            try {
                Comm c = fCache.comm;
                c.disconnect();
            } catch (Exception ex) {
                Logger.getDefault().logInfo("重连 - 断开连接异常:" + ex);
            }
        }
    }

    //remove前判断是否需要再进行连接
    public void reconnect(Key key)  {
        Comm fromComm;
        Comm toComm;
        String fKey  = key.getKey();


        // The swap is done under lock, so getCommunicator and the callbacks see either the old or
        // the new communicator, never a Session without one.
        synchronized (lock) {

            Session fCache = sessions.get(fKey);
            if(fCache == null)
            {
                // The session was removed by removeListener after the key was queued, so no
                // reconnect is needed.
                return;
            }

            fromComm = fCache.comm;
            // The same null-context rule as in addListener applies here.
            Context c = contextRef != null ? this.contextRef.get() : null;
            toComm = createCommunicator(c);
            // The callback looks sessions up by key string, so it keeps working for the replaced
            // Session entry.
            toComm.setListener2(createCallback(key));

            fCache.comm = toComm;
            Logger.getDefault().logWarn("连接:" + fCache.comm.getName());
        }




        // The old communicator is closed outside lock; afterwards the new one connects, also
        // outside lock, with arguments from the getTopics chain.
        if (fromComm != null) {
            // The old communicator's listener is detached before closing it, so its disconnect
            // callback cannot reset the state or queue yet another reconnect for this key.
            fromComm.setListener2(null);
            try {
                fromComm.disconnect();
            } catch (Exception ex) {
                Logger.getDefault().logInfo("重连 - 断开旧连接异常:" + ex);
            }
        }


        //not user thread
        toComm.connect(getTopics(key));

    }

    //通过scheduler延迟后 从pendingKeys中取出一个key重新连接
    public final void scheduleNextReconnect() {

        // Nothing is posted when the queue is empty. A key added later arrives through a callback,
        // which calls this method again.
        if(pendingKeys.isEmpty())
        {
            return;
        }

        // Each call posts one task that handles at most one key, so N queued keys need N calls.
        // Failure and disconnect callbacks make one call for each key they add.
        scheduler.post(new Runnable() {
            @Override
            public void run() {

                try {

                    // The delay is taken on the scheduler's thread, not the caller's. With the
                    // default value, a failure at time t leads to a reconnect attempt at about
                    // t+500 ms.
                    Thread.sleep(getReconnectDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    // A task posted earlier may already have taken the last key.
                    if(pendingKeys.isEmpty())
                    {
                        return;
                    }

                    // Keys are taken oldest first.
                    Key tempKey = pendingKeys.remove(0);
                    try {
                        reconnect(tempKey);
                    } catch (Exception ex) {
                        Logger.getDefault().logInfo("重连异常:" + ex);
                        // If reconnect throws, for example when createCommunicator or getTopics
                        // fails, the key goes back to the end of the queue and another delayed
                        // attempt is posted.
                        pendingKeys.add(tempKey);
                        scheduleNextReconnect();
                    }

                } catch (Exception ignored) {
                }

            }
        });


    }

    /**
     * Looks up the Session by key string, then returns its communicator only if this Key instance
     * is among the subscriptions.
     */
    public final Comm getCommunicator(Key key) {
        synchronized (lock) {
            Session fCache = sessions.get(key.getKey());
            if (fCache != null) {
                for (Subscription subscription : fCache.subscriptions) {
                    // Identity comparison: an equal but distinct Key object that was never passed
                    // to addListener gets null.
                    if (subscription.key == key) {
                        return fCache.comm;
                    }
                }
            }
            return null;
        }
    }

    /**
     * False when the key is not subscribed; otherwise the communicator's own flag is returned.
     */
    public final boolean isConnected(Key key) {
        Comm c = getCommunicator(key);
        if (c == null) {
            return false;
        }
        return c.isConnect();
    }

    /**
     * Captures both the key and its string. The string finds the Session on each event, and the
     * key object is what failure and disconnect queue for reconnect.
     */
    public final DataListener createCallback(Key key) {

        String fKey = key.getKey();
        return new DataListener() {
            ////////////////////////////////////////////////////////////
            ////			communicator callback
            ///////////////////////////////////////////////////////////
            @Override
            public void onReadData(String[] path, byte[] buff) {

                // The Session is fetched under lock, but its subscriptions and comm are read
                // afterwards without it; the copy-on-write list makes iterating safe while it
                // changes.
                ConnectionManager2<Key, Comm>.Session fCache;

                synchronized (lock) {
                    fCache = sessions.get(fKey);
                    if (fCache == null) {
                        return;
                    }
                }


                // Events with no payload are dropped before any listener is matched.
                if(buff == null)
                {
                    return;
                }

                // An exception for one subscription is logged and the loop moves on to the next.
                for (ConnectionManager2<Key, Comm>.Subscription subscription : fCache.subscriptions) {



                    try {

                        final CommListener listener = subscription.listener;

                        // When the filter is null, or the path is null or empty, the subscription
                        // gets every payload.
                        String filter = subscription.key.getFilter();
                        if (filter != null && path != null && path.length > 0) {
                            // UDP paths are matched on their first two entries. For path
                            // {"a","b"}, the filters "a", "b" and "a:b" all match, and "c" is
                            // skipped. This branch reads path[1], so it expects at least two
                            // entries.
                            if (fCache.comm instanceof UdpComm) {
                                String key1 = path[0];
                                String key2 = path[1];
                                String key3 = path[0] + ":" + path[1];
                                if (!filter.equals(key1) && !filter.equals(key2) && !filter.equals(key3)) {
                                    continue;
                                }

                                // Each listener gets its own copy, so changes by one listener or
                                // by the communicator's later reuse of buff do not reach the
                                // others.
                                final byte[] newBytes = new byte[buff.length];
                                System.arraycopy(buff, 0, newBytes, 0, buff.length);

                                TaskDispatcher.INSTANCE.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onReadData(newBytes);
                                    }
                                });

                                // Skips the shared delivery below, which would otherwise post the
                                // UDP payload a second time.
                                continue;

                            } else {
                                // For other communicators, any path entry equal to the filter
                                // counts as a match. For example, filter "b" matches path
                                // {"a","b","c"}.
                                boolean pathMatched = false;
                                for (String item : path) {
                                    if (filter.equals(item)) {
                                        pathMatched = true;
                                        break;
                                    }
                                }
                                if (!pathMatched) {
                                    continue;
                                }
                            }
                        }


                        //放入到TaskDispatcher中
                        final byte[] newBytes = new byte[buff.length];
                        System.arraycopy(buff, 0, newBytes, 0, buff.length);
                        TaskDispatcher.INSTANCE.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onReadData(newBytes);
                            }
                        });


                    } catch (Exception ex) {
                        Logger.getDefault().logException(ex);
                    }
                }
            }

            @Override
            public void onConnectFail(SkyException error) {

                // Stores the failure, notifies the current subscribers, then queues this key for
                // reconnect.
                Logger.getDefault().logWarn(fKey+" 连接失败 "+error);

                ArrayList<CommListener> listeners;

                synchronized (lock) {
                    ConnectionManager2<Key, Comm>.Session fCache = sessions.get(fKey);
                    if (fCache == null) {
                        return;
                    }

                    // The error is kept so that subscribers added later through addListener are
                    // told of the failure at once.
                    fCache.error = error;
                    fCache.state = ConnectState.FAIL;

                    // Listeners are copied under lock and called later on TaskDispatcher, so
                    // listener code never runs while lock is held.
                    if (fCache.subscriptions.size() > 0) {
                        listeners = new ArrayList<>();
                        for (ConnectionManager2<Key, Comm>.Subscription subscription : fCache.subscriptions) {
                            listeners.add(subscription.listener);
                        }
                    } else {
                        listeners = null;
                    }


                }

                final ArrayList<CommListener> listenersCopy = listeners;



                TaskDispatcher.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {

                        if (listenersCopy != null) {
                            for (CommListener l : listenersCopy) {
                                l.onConnectFail(error);
                            }
                        }
                    }
                });


                //此处实现了重连
                pendingKeys.add(key);
                // The key was just added to pendingKeys, so this always posts a delayed reconnect.
                scheduleNextReconnect();


            }

            @Override
            public void onConnectSuccess() {

                Logger.getDefault().logWarn(fKey+" 连接成功");

                ArrayList<CommListener> listeners;

                synchronized (lock) {
                    ConnectionManager2<Key, Comm>.Session fCache = sessions.get(fKey);
                    if (fCache == null) {
                        Logger.getDefault().logWarn(fKey+" fCache null");
                        return;
                    }


                    // From now on, addListener replays onConnectSuccess to new subscribers. No
                    // reconnect is queued on success.
                    fCache.state = ConnectState.SUCCESS;

                    if (fCache.subscriptions.size() > 0) {
                        listeners = new ArrayList<>();
                        for (ConnectionManager2<Key, Comm>.Subscription subscription : fCache.subscriptions) {
                            listeners.add(subscription.listener);
                        }
                    } else {
                        listeners = null;
                    }
                    Logger.getDefault().logWarn(fKey+" callback1");
                }

                // The Session's error from an earlier failure is left as it was; only the state
                // changes.
                final ArrayList<CommListener> listenersCopy = listeners;

                TaskDispatcher.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {

                        if (listenersCopy != null) {
                            Logger.getDefault().logWarn(fKey+" callback2");
                            for (CommListener l : listenersCopy) {
                                Logger.getDefault().logWarn(fKey+" callback3"+String.valueOf(l.getClass()));
                                l.onConnectSuccess();
                            }
                        }
                    }
                });




            }

            @Override
            public void onDisconnect() {
                // Sets the state back to NONE, notifies subscribers, then queues a reconnect like
                // a failure does.
                Logger.getDefault().logWarn(fKey+" 连接断开");
                ArrayList<CommListener> listeners;

                synchronized (lock) {
                    ConnectionManager2<Key, Comm>.Session fCache = sessions.get(fKey);
                    if (fCache == null) {
                        return;
                    }

                    Logger.getDefault().logWarn("断开连接:" + fCache.comm.getName());
                    // With NONE, addListener tells a new subscriber nothing until the next
                    // callback.
                    fCache.state = ConnectState.NONE;
                    if (fCache.subscriptions.size() > 0) {
                        listeners = new ArrayList<>();
                        for (ConnectionManager2<Key, Comm>.Subscription subscription : fCache.subscriptions) {
                            listeners.add(subscription.listener);
                        }
                    } else {
                        listeners = null;
                    }
                }

                 final ArrayList<CommListener> listenersCopy = listeners;

                TaskDispatcher.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {

                        if (listenersCopy != null) {
                            for (CommListener l : listenersCopy) {
                                l.onDisconnect();
                            }
                        }
                    }
                });



                //此处实现了重连
                pendingKeys.add(key);
                scheduleNextReconnect();


            }
        };
    }

    public final void bindContext(Context context) {
        // Stores the application context rather than the given one, so an activity passed in is
        // not held.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /** Same as addListener: subscribes listener and connects the key's communicator if needed. */
    public final void connect(Key key, CommListener listener) {
        addListener(key, listener);
    }

    /** Same as removeListener: unsubscribes listener; the last one closes the communicator. */
    public final void disconnect(Key key, CommListener listener) {
        removeListener(key, listener);
    }

    public final void addListener(Key key, CommListener listener) {
        // Null arguments are ignored quietly.
        if (key == null || listener == null) {
            return;
        }

        Logger.getDefault().logWarn(key.getKey()+" manager listen");

        Session fCache;
        Comm fNeedConnect = null;
        CommListener fListener = listener;
        boolean isFail = false;
        SkyException eFail = null;
        String fKey;

        synchronized (lock) {
            fKey = key.getKey();
            fCache = sessions.get(fKey);
            // The first subscription for a key string creates the communicator and wires the
            // callback before the Session becomes visible in the map.
            if (fCache == null) {

                Context c = contextRef != null ? this.contextRef.get() : null;
                fNeedConnect = createCommunicator(c);

                fCache = new Session(fNeedConnect);
                fCache.comm.setListener2(createCallback(key));
                sessions.put(fKey, fCache);



            }

            // The same listener added twice gets two subscriptions and receives each event twice.
            ConnectionManager2<Key, Comm>.Subscription subscription = new Subscription(key, listener);
            fCache.subscriptions.add(subscription);

        }

        //主动连接
        if (fNeedConnect != null) {
            // Only the subscriber that created the Session starts the connect. An exception here
            // is only logged, and it does not queue a reconnect.
            try
            {
                Logger.getDefault().logWarn(key.getKey()+"manager connecting");
                fNeedConnect.connect(getTopics(key));
                Logger.getDefault().logWarn(key.getKey()+"manager connect ok");
            }
            catch (Exception ex)
            {
                Logger.getDefault().logInfo(key.getKey()+"连接异常:" + ex);
            }
        }
        else
        {
            synchronized (lock) {
                // For an existing Session, the replay depends on its state. SUCCESS leads to
                // onConnectSuccess, FAIL leads to onConnectFail with the stored error, and NONE
                // reports nothing.
                if (fCache.subscriptions.size() > 0) {
                    ConnectState fState = fCache.state;
                    if (fState != ConnectState.SUCCESS) {
                        if (fState == ConnectState.FAIL) {
                            isFail = true;
                            eFail = fCache.error;
                        } else {
                            fListener = null;
                        }
                    }
                } else {
                    fListener = null;
                }
            }

            // The values are copied into finals for the posted task. A null f means the posted
            // task does nothing.
            final CommListener f = fListener;
            final SkyException fException = eFail;
            final boolean is = isFail;

            //如果此时出现连接成功or失败 上报给上层
            TaskDispatcher.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    if (f != null) {
                        if (is) {
                            f.onConnectFail(fException);
                        } else {
                            f.onConnectSuccess();
                        }
                    }
                }
            });

        }

    }

    public final void removeListener(Key key, CommListener listener) {


        // Only a null listener is checked here; key.getKey() is called on the next line.
        if (listener == null) {
            return;
        }

        Logger.getDefault().logWarn(key.getKey()+"manager cancelListen");

        Session fCache;
        ConnectionManager2<Key, Comm>.Subscription fSubscription = null;
        Comm fClose = null;

        String fKey = key.getKey();

        synchronized (lock) {

            // A key with no session returns without calling onDisconnect.
            fCache = sessions.get(fKey);
            if (fCache == null) {
                return;
            }


            //取消订阅
            for (ConnectionManager2<Key, Comm>.Subscription subscription : fCache.subscriptions) {
                // Both listener and key are compared by identity, so the same Key object used in
                // addListener must be passed.
                if (subscription.listener == listener && key == subscription.key) {
                    fSubscription = subscription;
                    break;
                }
            }
            if (fSubscription != null) {
                fCache.subscriptions.remove(fSubscription);
            }


            //如果此链接上的监听全部取消 则断开连接
            if (fCache.subscriptions.isEmpty()) {
                // The Session leaves the map inside lock and is closed outside it. Its callback
                // then finds no Session and does nothing, so no reconnect follows.
                fClose = fCache.comm;
                sessions.remove(fKey);
            }
        }

        if (fClose != null) {
            fClose.disconnect();
        }

        // Called directly on the caller's thread, and even when no matching subscription was
        // found.
        listener.onDisconnect();
    }

    public final void removeAllListeners() {
        // Subscriptions are collected under lock and removed afterwards, because removeListener
        // takes lock itself and calls listener code. Each listener receives onDisconnect.
        ArrayList<ConnectionManager2<Key, Comm>.Subscription> listeners = new ArrayList<>();
        synchronized (lock) {
            for (String key : sessions.keySet()) {
                Session cache = sessions.get(key);
                if (cache != null) {
                    listeners.addAll(cache.subscriptions);
                }
            }
        }
        for (Subscription l : listeners) {
            removeListener(l.key, l.listener);
        }
    }


    public final class Session {
        /**
         * Copy-on-write so that callbacks and getCommunicator can iterate while addListener or
         * removeListener change the list.
         */
        public List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
        /**
         * Moves to SUCCESS, FAIL or NONE only through the callbacks; a new Session starts at NONE.
         */
        public ConnectState state = ConnectState.NONE;
        /**
         * Set on failure and kept until the next failure.
         */
        public SkyException error = null;
        /**
         * Replaced by reconnect, so code holding an old reference may point at a closed
         * communicator.
         */
        public Comm comm;

        public Session(Comm c) {
            this.comm = c;
        }
    }

    /**
     * Pairs the exact Key object with its listener. Removal and getCommunicator match it by
     * identity, and the key's filter selects which payloads reach the listener.
     */
    public final class Subscription {
        public Key key;
        public CommListener listener;

        public Subscription(Key key, CommListener listener) {
            this.key = key;
            this.listener = listener;
        }
    }

}
