/*
 * Base for remote-control packets made of a frame header, a command header and an optional
 * payload; subclasses do the byte encoding. The constructor creates only the command header, with
 * id and sequence 0. The frame header state starts null and must be set before initHandshake,
 * initFrom, or encoding use it. Both initializers change the packet's existing header objects in
 * place, setting fixed flags, level, command id and payload.
 */
package app.protocol.rc;

import packet.Message2;

import app.adapter.CommandHeader;
import app.frame.FrameHeader;

import com.selrevio.imagetransmission.log.Logcat;

public abstract class DataPacket extends Message2 {
    public byte[] payload = null;
    public FrameHeader state;
    public CommandHeader command;

    public DataPacket() {
        CommandHeader commandHeader = new CommandHeader();
        commandHeader.cmdId = 0;
        commandHeader.sequence = 0;
        this.command = commandHeader;
    }

    @Override 
    public final void setSequence(int i) {
        CommandHeader commandHeader = this.command;
        // A null command is only logged, so the new sequence is dropped.
        if (commandHeader != null) {
            commandHeader.sequence = i;
        } else {
            Logcat.d("BaseRCProtocol", "Protocol command = null!");
        }
    }

    public static void initHandshake(DataPacket dataPacket) {
        FrameHeader frameHeader = dataPacket.state;
        frameHeader.highPower = false;
        frameHeader.enabled = true;
        frameHeader.level = 1;
        // The header object was changed in place, so assigning it back to the same field has no
        // further effect.
        dataPacket.state = frameHeader;
        CommandHeader commandHeader = dataPacket.command;
        commandHeader.cmdId = 44;
        dataPacket.command = commandHeader;
        dataPacket.payload = new byte[]{1};
    }

    @Override
    public Message2 initFrom(Message2 message) {
        // Configures the argument rather than this packet and returns it; any argument that is not
        // a DataPacket gives null.
        if (message instanceof DataPacket) {
            DataPacket dataPacket = (DataPacket) message;

            FrameHeader frameHeader = dataPacket.state;
            frameHeader.highPower = false;
            frameHeader.enabled = false;
            frameHeader.level = 4;
            dataPacket.state = frameHeader;
            CommandHeader commandHeader = dataPacket.command;
            commandHeader.cmdId = 47;
            dataPacket.command = commandHeader;
            dataPacket.payload = new byte[]{99, 1, 2, 2};
            return dataPacket;
        }
        return null;
    }

    @Override 
    public boolean isActive() {
        FrameHeader frameHeader = this.state;
        if (frameHeader != null) {
            return frameHeader.enabled;
        }
        return false;
    }
}
