/*
 * Stateless Key implementation with a shared static instance for reuse.
 */
package coroutines;

/**
 * Shared singleton key.
 */
public final class DefaultKey implements Key {
    public static final DefaultKey instance = new DefaultKey();
}
