package app.coroutines;

/**
 * A node of the coroutines' lock-free linked lists; a removed node is marked by wrapping it in
 * {@link Removed}.
 */
public class NaviInsertAdapter {
}
