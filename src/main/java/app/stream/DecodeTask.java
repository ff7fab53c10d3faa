package app.stream;

import d6.v_2;

// Continuation state for TcpClient.initialize.
public final class DecodeTask extends v_2 {
    public TcpClient decoder;
    public Object input;
    public int flags;
    public final TcpClient owner;

    /**
     * completion is the continuation resumed once TcpClient.initialize finishes.
     */
    public DecodeTask(TcpClient owner, v_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object import_(Object result) {
        this.input = result;
        // Sets the sign bit in flags before re-entering initialize with this same task.
        this.flags |= Integer.MIN_VALUE;
        return TcpClient.initialize(this.owner, this);
    }
}
