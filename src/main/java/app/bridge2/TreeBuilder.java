/*
 * Interface of nine builder methods that each return a list. They are built from config nodes,
 * messages with a statement pool and integer arguments, node sources, or type arguments with a
 * coroutine runner. Dispatcher extends this interface, so any dispatcher must provide all of these
 * builders as well as its own dispatch methods.
 */
package app.bridge2;

import app.message.ClassMessage;
import app.message.ConfigNode;
import app.message.ItemMessage;
import app.message.SequenceNode;
import app.message.TypeArgument;
import base.StatementPool;
import protocol.BaseMessage;
import runners.CoroutineRunner;

import java.util.ArrayList;
import java.util.List;

public interface TreeBuilder {
    ArrayList buildGroups(ConfigNode configNode, CoroutineRunner coroutineRunner);

    List buildCells(StatementPool statementPool, BaseMessage baseMessage, int i, int i2, ItemMessage itemMessage);

    List buildColumns(StatementPool statementPool, BaseMessage baseMessage, int i);

    ArrayList buildHeader(NodeSource nodeSource);

    List buildLabels(NodeSource nodeSource, SequenceNode sequenceNode);

    List buildRows(StatementPool statementPool, BaseMessage baseMessage, int i);

    ArrayList buildSections(TypeArgument typeArgument, CoroutineRunner coroutineRunner);

    List buildSummary(StatementPool statementPool, ClassMessage classMessage);

    List buildFooter(StatementPool statementPool, ClassMessage classMessage);
}
