package app.ui.lambda;

import app.annotations.Annotations;
import app.context.Context2;
import app.dispatch2.Environment2;
import app.dispatch2.FunctionDescriptor;

/**
 * Base of a class constructor descriptor: keeps the declaration that contains it, the original
 * descriptor it was copied from, its annotations, whether it is the primary constructor, its kind
 * and its source.
 */
public abstract class DescriptorBase {
    public final Context2 containingDeclaration;
    public final FunctionDescriptor original;
    public final Annotations annotations;
    public final boolean isPrimary;
    public final int kind;
    public final Environment2 source;

    public DescriptorBase(Context2 containingDeclaration, FunctionDescriptor original, Annotations annotations,
            boolean isPrimary, int kind, Environment2 source) {
        this.containingDeclaration = containingDeclaration;
        this.original = original;
        this.annotations = annotations;
        this.isPrimary = isPrimary;
        this.kind = kind;
        this.source = source;
    }
}
