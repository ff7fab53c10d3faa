/*
 * The only member is DEFAULT, a shared NullResultCallbacks instance, implicitly public, static and
 * final.
 */
package app.connection;

public interface ResultCallbacks {
    NullResultCallbacks DEFAULT = new NullResultCallbacks();
}
