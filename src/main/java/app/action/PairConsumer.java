package app.action;

/**
 * Takes two values: a client call that receives the connected client and the completion source of
 * its task, or any other two-argument callback.
 */
public interface PairConsumer {

    void accept(Object first, Object second);
}
