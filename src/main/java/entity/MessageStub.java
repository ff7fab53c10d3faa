package entity;

/**
 * A decoded message whose fields the decoder (protocol.RecorderState) reads only to advance: it
 * carries nothing but which layout it came from ([kind]: 4, 5, 6, 7, 8, 9, 10 or 11).
 */
public final class MessageStub {
    public final int kind;

    public MessageStub(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "MessageStub(" + kind + ")";
    }
}
