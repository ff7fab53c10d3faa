package app.text;

/**
 * One edit of a text field's content (insert, delete, move the selection...), applied in order
 * to the field's buffer. ListConsumer.REJECT_EDIT is the consumer that refuses single edits.
 */
public interface EditOperation {
}
