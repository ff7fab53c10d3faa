/*
 * Receiver that carries only a type, held by RenderBase; toString puts a fixed tag in front of it.
 */
package app.lifetime;

import chart.RenderBase;

import app.types.Node;

public final class TransientReceiver extends RenderBase {
    @Override
    public final String toString() {
        return "{Transient} : " + this.getTypeInfo();
    }

    public TransientReceiver(Node receiverType) {
        super(receiverType);
    }
}
