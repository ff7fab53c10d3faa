package api;

import java.util.concurrent.Executor;

import action.ListenerNotifier;

/**
 * Holds a registered listener and the key it was registered under. Unregistering clears both
 * (listener = null, key = null), after which nothing is delivered to the listener any more.
 */
public class ListenerHolder implements ListenerNotifier {

    /** The registered listener; null once cleared. */
    public volatile Object listener;

    /** The key the listener was registered under (a TaggedKey of listener and type); null once cleared. */
    public volatile Object key;

    /** Where deliveries run; null runs them on the calling thread. */
    public final Executor executor;

    public ListenerHolder(Object listener, Object key) {
        this(listener, key, null);
    }

    public ListenerHolder(Object listener, Object key, Executor executor) {
        this.listener = listener;
        this.key = key;
        this.executor = executor;
    }

    /** Drops the listener and its key. */
    public void clear() {
        listener = null;
        key = null;
    }

    /**
     * The listener is read when the delivery runs, so a holder cleared in between reports the
     * failure to notifier instead of reaching the old listener.
     */
    @Override
    public void notifyListener(Notifier notifier) {
        Runnable delivery = () -> {
            Object current = listener;
            if (current == null) {
                notifier.onNotifyListenerFailed();
                return;
            }
            try {
                notifier.notifyListener(current);
            } catch (RuntimeException e) {
                notifier.onNotifyListenerFailed();
                throw e;
            }
        };
        if (executor == null) {
            delivery.run();
        } else {
            executor.execute(delivery);
        }
    }
}
