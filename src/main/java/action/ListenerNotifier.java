package action;

/**
 * The listener a location listener holder passes updates to.
 */
public interface ListenerNotifier {
}
