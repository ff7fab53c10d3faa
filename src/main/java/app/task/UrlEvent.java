/*
 * Immutable event pairing a name with a flag.
 */
package app.task;

public final class UrlEvent {
    public final String name;
    public final boolean flag;

    public UrlEvent(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }
}
