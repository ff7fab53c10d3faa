package protocol;

/**
 * Message 9: a report whose fields are read only to advance; it carries nothing.
 */
public final class EmptyMessage {

}
