/*
 * Single-method callback for a broken connection; BaseClient implements it.
 */
package app.stream;

public interface ConnectionBrokenListener {
    void onConnectionBroken();
}
