package chart;

import android.content.Context;

import app.annotations.Annotated;
import app.annotations.Annotations;
import app.lifetime.TypeProvider;
import app.types.Node;

public abstract class RenderBase implements Annotated, TypeProvider {
    public final Object wrapped;

    /**
     * Unlike the other two overloads, this one accepts null.
     */
    public RenderBase(Object v) {
        wrapped = v;
    }

    public RenderBase(Annotations v) {
        if (v == null) throwNotNullError(0);

        wrapped = v;
    }

    public RenderBase(Node v) {
        if (v == null) throwReceiverNotNullError(0);

        wrapped = v;
    }

    @Override
    public Annotations getAnnotations() {
        // A wrapped value of another type makes this cast throw ClassCastException; a null one
        // throws IllegalStateException below.
        Annotations v = (Annotations) wrapped;

        if (v == null) throwNotNullError(1);

        return v;
    }

    @Override
    public Node getTypeInfo() {
        Node v = (Node) wrapped;

        if (v == null) throwReceiverNotNullError(1);

        return v;
    }

    /**
     * Always throws: 1 reports a null return with IllegalStateException; any other value reports a
     * null argument with IllegalArgumentException.
     */
    public static void throwNotNullError(int i) {
        String message = i != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
        Object[] args = new Object[i != 1 ? 3 : 2];
        args[0] = i != 1 ? "annotations" : "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        args[1] = i != 1 ? "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl" : "getAnnotations";
        if (i != 1) {
            args[2] = "<init>";
        }
        String format = String.format(message, args);

        if (i != 1) {
            throw new IllegalArgumentException(format);
        } else {
            throw new IllegalStateException(format);
        }
    }

    /**
     * Always throws: 1 and 2 report a null return from getType or getOriginal with
     * IllegalStateException; other values report a null argument.
     */
    public static void throwReceiverNotNullError(int i) {
        String message = i == 1 || i == 2 ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        Object[] args = new Object[i == 1 || i == 2 ? 2 : 3];
        args[0] = i == 1 || i == 2 ? "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue" : "receiverType";
        args[1] = i != 1 ? i != 2 ? "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue" : "getOriginal" : "getType";
        if (i != 1 && i != 2) {
            args[2] = "<init>";
        }
        String format = String.format(message, args);

        if (i != 1 && i != 2) {
            throw new IllegalArgumentException(format);
        } else {
            throw new IllegalStateException(format);
        }
    }
}
