package app.location2;

/**
 * A location registration as the client keeps it: the holder of its listener, which the client
 * reads for the key, retargets and clears.
 */
public interface CallbackWrapper extends ListenerHolder {

    @Override
    api.ListenerHolder getListener();
}
