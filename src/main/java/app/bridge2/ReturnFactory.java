/*
 * Interface whose create builds a Node from a ConfigNode, a string and two RecalcTask values.
 */
package app.bridge2;

import app.message.ConfigNode;
import app.types.Node;
import app.types.RecalcTask;

public interface ReturnFactory {
    Node create(ConfigNode configNode, String str, RecalcTask resetTask, RecalcTask resetTask2);
}
