package app.entry;

/** A field of a Java class as the reflection model indexes it by name (QueryProvider.getEntry). */
public interface Location {
}
