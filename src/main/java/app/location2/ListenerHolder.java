/*
 * Holds a ListenerNotifier that can be set, read and cleared; LocationCallbackStub reads it on
 * every callback.
 */
package app.location2;

import action.ListenerNotifier;

public interface ListenerHolder {
	void setListener(ListenerNotifier callback);
	ListenerNotifier getListener();
	void clearListener();

}
