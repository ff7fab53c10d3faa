/*
 * Receiver that keeps a type, handed to RenderBase, together with the declaration it came from;
 * toString shows both.
 */
package app.lifetime;

import chart.RenderBase;

import app.descriptors.Declaration;
import app.types.Node;
import app.ui.lambda.ProtoContainer;

import org.jetbrains.annotations.NotNull;

public final class ExtensionReceiver extends RenderBase {
    public final ProtoContainer declaration;

    public ExtensionReceiver( Declaration declaration, @NotNull Node receiverType) {
        super(receiverType);
        // The cast narrows the field to ProtoContainer, so any other kind of Declaration fails
        // here with ClassCastException.
        this.declaration = (ProtoContainer) declaration;
    }


    @Override
    public final String toString() {
        return this.getTypeInfo() + ": Ext {" + this.declaration + "}";
    }
}
