package app.composite.checks;

public interface SharedConstants {
    /**
     * Interface constant, so implementers reach the singleton without qualifying it.
     */
    SharedInstances instance = SharedInstances.instance;
}
