/*
 * Builds an outgoing frame on DataPacket using a mode 0 FrameHeader. obtain recycles a frame and
 * reset restores its defaults; callers then set the header, command and optional payload.
 * buildPayload encodes these and appends two checksums from Message2.computeCrc.
 */
package app.frame;

import common.Config;
import protocol.DataPacket;
import packet.Message2;

public final class ExtendedFrame extends DataPacket {
  public ExtendedFrame() {
    this.header = new FrameHeader(0);
  }

  /**
   * Mutates the existing header objects in place: enabled on, high power off, level 0, command id
   * 0x80, no payload. The frame must already have a commandHeader.
   */
  public static void reset(ExtendedFrame frame) {
    var header = frame.header;
    header.highPower = false;
    header.enabled = true;
    header.level = 0;
    frame.header = header;
    var commandHeader = frame.commandHeader;
    commandHeader.cmdId = 0x80;
    frame.commandHeader = commandHeader;
    frame.payload = null;
  }

  @Override
  public final boolean isEnabled() {
    var header = this.header;
    return header != null && header.enabled;
  }

  @Override
  public final Message2 obtain(Message2 message) {
    ExtendedFrame packet;
    if (message instanceof ExtendedFrame) {
      packet = (ExtendedFrame) message;
    } else {
      packet = new ExtendedFrame();
    }
    reset(packet);
    return packet;
  }

  // Layout: frame header, 3 command bytes, checksum of both, optional extra data,
  // then a 4-byte checksum over everything before it.
  @Override
  public final byte[] buildPayload() {

    var header = this.header;
    var commandHeader = this.commandHeader;
    var extra = this.payload;
    var frameHeader = header.encode();
    var moduleIndicator = commandHeader.encode();
    int size;
    byte[] buffer;
    if (extra != null) {
      // With the 9-byte mode 0 header and 5 extra bytes, size is 25. The extra bytes start at
      // index 16, after the 12 header and command bytes and 4 bytes for the first checksum.
      size = frameHeader.length + 3 + extra.length + 8;
      buffer = new byte[size];
      System.arraycopy(extra, 0, buffer, frameHeader.length + 7, extra.length);
    } else {
      // Without extra data, 9 + 11 gives 20 bytes, with checksums at index 12 and 16.
      size = frameHeader.length + 11;
      buffer = new byte[size];
    }
    int packetSize = frameHeader.length + 3;
    byte[] packet = new byte[packetSize];
    System.arraycopy(frameHeader, 0, packet, 0, frameHeader.length);
    // commandHeader.encode must return at least 3 bytes, or arraycopy throws.
    System.arraycopy(moduleIndicator, 0, packet, frameHeader.length, 3);
    byte[] bytes = Config.toBytes(Message2.computeCrc(packetSize, packet));
    System.arraycopy(packet, 0, buffer, 0, packetSize);
    System.arraycopy(bytes, 0, buffer, packetSize, bytes.length);
    int crcIndex = size - 4;
    int crc = Message2.computeCrc(crcIndex, buffer);
    // Written least significant byte first.
    buffer[crcIndex] = (byte) (crc & 0xFF);
    buffer[crcIndex + 1] = (byte) (crc >>> 8 & 0xFF);
    buffer[crcIndex + 2] = (byte) (crc >>> 16 & 0xFF);
    buffer[crcIndex + 3] = (byte) (crc >>> 24 & 0xFF);
    return buffer;
  }

}
