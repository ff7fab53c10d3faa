/*
 * Final DescriptorBase subclass that adds nothing: its constructor passes all six arguments, in
 * the same order, straight to the superclass constructor.
 */
package resolution;

import app.annotations.Annotations;
import app.context.Context2;
import app.dispatch2.Environment2;
import app.dispatch2.FunctionDescriptor;
import app.ui.lambda.DescriptorBase;

public final class ConstructorDescriptor extends DescriptorBase {
    public ConstructorDescriptor(Context2 declaration, FunctionDescriptor parent, Annotations origin, boolean kind, int result, Environment2 sort) {
        super(declaration, parent, origin, kind, result, sort);
    }
}
