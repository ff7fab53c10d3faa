package app.state3;

import app.dispatch2.DeclarationDescriptor;

/**
 * A type alias declaration.
 */
public interface PathState extends DeclarationDescriptor {
}
