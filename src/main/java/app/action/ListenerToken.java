package app.action;

/**
 * The key a listener is registered under with a location client; a registration is found,
 * replaced and removed by it (TaggedKey).
 */
public interface ListenerToken {
}
