package app.dispatch2;

/**
 * The kind of value ValueMapper passes through unchanged (a callable member of a declaration).
 */
public interface DispatchRequest {
}
