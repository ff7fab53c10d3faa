package app.action;

/**
 * Key of a registered listener: the listener and a tag naming the registration (for example
 * "GetCurrentLocation"). Two keys are equal when they hold the same listener object and equal
 * tags.
 */
public final class TaggedKey<L> implements ListenerToken {

    public final L listener;
    public final String tag;

    public TaggedKey(L listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TaggedKey)) {
            return false;
        }
        TaggedKey<?> key = (TaggedKey<?>) other;
        return listener == key.listener && tag.equals(key.tag);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + tag.hashCode();
    }

    @Override
    public String toString() {
        return tag + "@" + System.identityHashCode(listener);
    }
}
