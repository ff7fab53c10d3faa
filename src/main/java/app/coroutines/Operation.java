package app.coroutines;


/**
 * An operation that can be performed on an affected object.
 */
public abstract class Operation {
    public abstract Object perform(Object affected);

    /**
     * Prints the simple class name, then "@", then the hex identity from hexAddress.
     */
    @Override
    public final String toString() { return this.getClass().getSimpleName() + "@" + CoroutineLauncher.hexAddress(this); }
}
