/*
 * Encodes the frame header bytes: fixed leading bytes, a status byte packing the enabled and high
 * power flags, a level byte, and zero padding. mode, fixed at construction, sets the length: 9
 * bytes for 0, 5 for 1, and 7 for any other value.
 */
package app.frame;

public final class FrameHeader {
  public final int mode;
  public boolean enabled;
  public boolean highPower;
  public int level;

  public FrameHeader(int mode) {
    this.mode = mode;
    enabled = false;
    highPower = false;
    level = 0;
  }


  // Bit 0 of the status byte is the enabled flag, bit 1 the high power flag.
  public final byte[] encode() {
    switch (this.mode) {
      case 0: {
        // With both flags set, state is 1 | 2 = 3.
        int state =
            (this.enabled ? 1 : 0) | (this.highPower ? 1 << 1 : 0);
        byte status = (byte) (state & 0xFF);

        // Only the low 8 bits survive, so a level of 300 encodes as 44.
        byte level = (byte) (this.level & 0xFF);

        return new byte[]{
            (byte) 0x55, (byte) 0x66, (byte) 0xAA, (byte) 0xBB, status, level, (byte) 0x0,
            (byte) 0x0, (byte) 0x0,
        };
      }
      case 1: {
        int state =
            (this.enabled ? 1 : 0) | (this.highPower ? 1 << 1 : 0);
        byte status = (byte) (state & 0xFF);

        byte level = (byte) (this.level & 0xFF);
        return new byte[]{(byte) 0x55, (byte) 0x66, status, level, (byte) 0x0,
        };
      }
      default: {
        int state =
            (this.enabled ? 1 : 0) | (this.highPower ? 1 << 1 : 0);
        byte status = (byte) (state & 0xFF);


        byte level = (byte) (this.level & 0xFF);

        return new byte[]{
            (byte) 0x55, (byte) 0x66, (byte) 0xAA, (byte) 0xBB, status, level, (byte) 0x0,
        };
      }
    }
  }
}
