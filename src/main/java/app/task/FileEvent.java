/*
 * Immutable event pairing a flag with a name.
 */
package app.task;

public final class FileEvent {
    public final boolean flag;
    public final String name;

    public FileEvent(boolean flag, String name) {
        this.flag = flag;
        this.name = name;
    }
}
