package protocol;

/**
 * A message that the tree builders take as the source of cells, columns and rows.
 */
public abstract class BaseMessage extends AbstractFieldMessage {
}
