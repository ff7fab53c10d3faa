package app.bitmap;

import app.remote.NaviInsertAdapter;

/**
 * Holds one shared NaviInsertAdapter in a static field; it starts null until something assigns it.
 */
public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
    public static NaviInsertAdapter instance;
}
