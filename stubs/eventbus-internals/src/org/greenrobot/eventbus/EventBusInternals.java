// Reaches EventBus's package-private delivery step for the app's copy of its background poster
// (com.selrevio.imagetransmission.decoder.DecodeTask in its event-bus mode, whose queued entries,
// bus.Event, hold the event and its subscription). EventBus keeps the step and Subscription
// package-private, so this class sits in its package; it adds no behaviour of its own.
package org.greenrobot.eventbus;

public final class EventBusInternals {
    private EventBusInternals() {
    }

    public static void invokeSubscriber(EventBus bus, Object subscription, Object event) {
        bus.invokeSubscriber((Subscription) subscription, event);
    }
}
