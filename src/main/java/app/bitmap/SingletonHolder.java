package app.bitmap;

/**
 * Holds the app's one shared ImageLoader in a static field; it starts null until something assigns it.
 */
public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
    public static ImageLoader instance;
}
