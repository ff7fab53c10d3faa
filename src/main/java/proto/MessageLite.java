package proto;

/**
 * A serializable message: the common type of every generated message, under which builders hand out
 * what they built and writers accept nested messages.
 */
public interface MessageLite {
}
