package app.tracking;

/**
 * A transfer function of a colour space: maps one channel value to another (for example linear to
 * encoded light).
 */
public interface LiveCallback {

    /** The value that v maps to. */
    double apply(double v);
}
