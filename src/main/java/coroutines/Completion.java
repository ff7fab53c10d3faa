package coroutines;

/**
 * The continuation a suspend call completes into (Kotlin's own Continuation), as the compiled
 * suspend lambdas of the log pages pass it around.
 */
public interface Completion extends kotlin.coroutines.Continuation<Object> {
}
