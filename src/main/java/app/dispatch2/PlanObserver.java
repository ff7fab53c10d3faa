package app.dispatch2;

/**
 * A property declaration; getDelegate gives its extension receiver, null for a property that is
 * not an extension.
 */
public interface PlanObserver extends DeclarationDescriptor {
    Object getDelegate();
}
