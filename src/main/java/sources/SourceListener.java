package sources;

/** Listener told about a source load; SourceRequest keeps it across a suspension. */
public interface SourceListener {
}
