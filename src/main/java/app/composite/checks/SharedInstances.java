/*
 * Holds shared singletons: its own instance and one CompositeChecker.
 */
package app.composite.checks;

public final class SharedInstances {
    public static final SharedInstances instance = new SharedInstances();

    public static final CompositeChecker sdkVersion = new CompositeChecker();
}
