package protocol;

/**
 * Message 19: of the summary and its entries only the byte at payload offset 8 is kept.
 */
public final class RecordSummary {
    public byte byteAt8;
}
