/*
 * Message2 base whose isActive is always false and cannot be overridden.
 */
package app.protocol.rc;

import packet.Message2;

public abstract class SimpleProtocol extends Message2 {
    @Override 
    public final boolean isActive() {
        return false;
    }
}
