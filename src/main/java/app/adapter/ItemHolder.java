package app.adapter;

import app.dispatch2.DeclarationDescriptor;

/**
 * A function declaration (other than a constructor); getDelegate gives its extension receiver,
 * null for a function that is not an extension.
 */
public interface ItemHolder extends DeclarationDescriptor {
    Object getDelegate();
}
