package app.flow2;

/**
 * An event that the app's EventBus carries; each event kind is its own class.
 */
public interface SqlStatement {
}
