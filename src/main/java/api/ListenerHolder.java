package api;

/**
 * Holds a registered listener and the key it was registered under. Unregistering clears both
 * (listener = null, key = null), after which nothing is delivered to the listener any more.
 */
public class ListenerHolder {

    /** The registered listener; null once cleared. */
    public volatile Object listener;

    /** The key the listener was registered under (a TaggedKey of listener and type); null once cleared. */
    public volatile Object key;

    public ListenerHolder(Object listener, Object key) {
        this.listener = listener;
        this.key = key;
    }

    /** Drops the listener and its key. */
    public void clear() {
        listener = null;
        key = null;
    }
}
