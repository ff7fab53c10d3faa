package bus;

import app.list.ListItem;

/**
 * One event waiting in an event bus queue for delivery on a background poster (DecodeTask in its
 * event-bus mode): the posted event and the subscription it goes to; the queue (TypedHolder's
 * enqueue/dequeue) links entries through the inherited ListItem.next.
 */
public final class Event extends ListItem {
    public Object event;
    public Object subscription;

    public Event(Object event, Object subscription) {
        this.event = event;
        this.subscription = subscription;
    }
}
