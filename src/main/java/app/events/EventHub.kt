package app.events

/** The app's event bus (greenrobot EventBus): getDefault(), register, post. */
typealias EventHub = org.greenrobot.eventbus.EventBus

/** Marks an event handler method of a registered subscriber (EventBus @Subscribe). */
typealias EventSubscriber = org.greenrobot.eventbus.Subscribe
