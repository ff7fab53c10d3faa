package app.block2;

import org.greenrobot.eventbus.EventBus;

public final class BlockState {

    // Cleared when loading nearby blocks fails
    public static boolean active;

    /**
     * Registers a new Tag on the default EventBus each call, so calling init twice registers two
     * subscribers.
     */
    public static final void init() {
        EventBus.getDefault().register(new Tag());
    }
}
