package action;

/**
 * The listener a location listener holder passes updates to.
 */
public interface ListenerNotifier {

    /**
     * Hands the held listener to notifier (on the holder's executor, if it has one); when the
     * listener has been cleared, notifier is told the delivery failed instead.
     */
    void notifyListener(Notifier notifier);

    /** One delivery to a held listener. */
    interface Notifier {
        void notifyListener(Object listener);

        void onNotifyListenerFailed();
    }
}
