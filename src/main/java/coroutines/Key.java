package coroutines;

/**
 * Key for the elements of [CoroutineContext].
 */
public interface Key {
}
