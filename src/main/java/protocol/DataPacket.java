package protocol;

import app.adapter.CommandHeader;
import app.frame.FrameHeader;

import packet.Message2;

/**
 * A v2 RC protocol frame (ExtendedFrame): frame header, command header and optional payload
 * bytes. The sequence number the send loop stamps goes into the command header.
 */
public abstract class DataPacket extends Message2 {
    public FrameHeader header;
    public CommandHeader commandHeader;
    public byte[] payload;

    public DataPacket() {
        CommandHeader command = new CommandHeader();
        command.cmdId = 0;
        command.sequence = 0;
        this.commandHeader = command;
    }

    @Override
    public void setSequence(int sequence) {
        super.setSequence(sequence);
        if (commandHeader != null) {
            commandHeader.sequence = sequence;
        }
    }
}
