package app.entry;

/** A record component of a Java record class, indexed by name (QueryProvider.getSummary). */
public interface Bookmark {
}
