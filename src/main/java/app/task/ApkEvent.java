/*
 * Immutable pair of two strings carried as an event.
 */
package app.task;

public final class ApkEvent {
    public final String first;
    public final String second;

    public ApkEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
