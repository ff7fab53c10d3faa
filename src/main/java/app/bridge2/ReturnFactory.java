package app.bridge2;

import app.message.ConfigNode;
import app.types.Node;
import app.types.ResetTask;

/**
 * Builds a Node from a config node, a name and two reset tasks.
 */
public interface ReturnFactory {
    Node create(ConfigNode configNode, String str, ResetTask resetTask, ResetTask resetTask2);
}
