package bus;

/**
 * One event waiting in an event bus queue for delivery on a background poster (DecodeTask in its
 * event-bus mode): the posted event, the subscription it goes to, and the next waiting entry.
 */
public final class Event {
    public Object event;
    public Object subscription;
    public Event next;

    public Event(Object event, Object subscription) {
        this.event = event;
        this.subscription = subscription;
    }
}
