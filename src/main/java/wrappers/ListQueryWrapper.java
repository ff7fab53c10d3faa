/*
 * A Field built from a node list and an IndexedFunction over the node, and it also keeps that node
 * as query.
 */
package wrappers;

import app.functions.IndexedFunction;
import app.types.Node;

import java.util.List;

public final class ListQueryWrapper extends Field {

    public final Node query;

    public ListQueryWrapper(List<Node> nodeList, Node node) {
        super(nodeList, new IndexedFunction(15, node));
        query = node;
    }
}
