package app.api;

/**
 * Base of the API tasks that add nothing of their own (app.action.ClearTask); it declares no
 * members.
 */
public abstract class BaseTask {
}
