/*
 * Single-method interface, so a lambda can take one int value.
 */
package app.callback2;

public interface IntCallback {
    void accept(int value);
}
