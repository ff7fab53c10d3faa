package app.action;

/**
 * The set of result callbacks a handler dispatches to. The main-looper handler owns one; callers
 * only create it.
 */
public final class CallbackRegistry {
}
