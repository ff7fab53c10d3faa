package app.events;

/**
 * Holder shared by two users: a listener registration (the remote call that registers the
 * listener and the holder of the listener and its key, see app.action.ApiRegistration), and the
 * cached keys of a window of lazy-list items (the keys of items firstIndex.. in entries, see
 * app.lazy.LazyListItemProvider).
 */
public class Emitter {

    /** The registering call (an UpgradeRequest whose remoteCall runs the registration). */
    public Object call;

    /** The listener holder (an api.ListenerHolder carrying the listener and its key). */
    public Object holder;

    /** Index of the first item whose key is cached in entries. */
    public int firstIndex;

    /** Keys of the items from firstIndex on, as an Object[]; null entries have no cached key. */
    public Object entries = new Object[0];

    public Emitter(Object call, Object holder) {
        this.call = call;
        this.holder = holder;
    }

    public Emitter(int firstIndex, Object[] entries) {
        this.firstIndex = firstIndex;
        this.entries = entries;
    }
}
