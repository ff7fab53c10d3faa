/*
 * Contract for anything that can report its type as a Node.
 */
package app.lifetime;

import app.types.Node;

public interface TypeProvider {
    Node getTypeInfo();
}
