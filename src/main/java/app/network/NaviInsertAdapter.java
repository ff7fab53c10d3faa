package app.network;

/**
 * A call in flight that can be cancelled; CancelAdapter cancels it when its timeout runs out.
 */
public interface NaviInsertAdapter {
    void cancel();
}
