package app.protocol.rc;

public abstract class SimpleProtocol extends Message2 {
    /**
     * This protocol always reports itself inactive, whatever its state.
     */
    @Override 
    public final boolean isActive() {
        return false;
    }
}
