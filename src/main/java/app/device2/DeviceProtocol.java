/*
 * Speaks a framed command protocol over a SerialTransport. sendCommand and requestStatus build
 * frames with the inherited buildFrame and queue them on the transport. Incoming bytes go through
 * process, where FrameParser calls onFrameComplete for each frame whose checksum matches; it
 * branches on the command byte at offset 7 and reports results to the AppState singleton through
 * emit. Replies feed later requests: a STATUS reply stores typeCode, which receiver and pair
 * requests send back, and a MAPPING reply fills mapping, which CHANNEL replies need before they
 * are decoded.
 */
package app.device2;

import android.util.Log;

import app.blocks.AppState;
import com.galbedex.rcsdk.log.Logger;
import app.config.ServiceConfig;
import app.layout2.ZipLookupResult;
import constraint.ByteStreamReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class DeviceProtocol
   extends FrameParser
   implements CommandSink
{
   private static final int CMD_BATTERY = 68;
   private static final int CMD_CHANNEL = 66;
   private static final int CMD_MAPPING = 72;
   private static final int CMD_STATE = 67;
   private static final int CMD_STATUS = 22;
   private static final int CMD_TYPE = 23;
   private static final int CMD_VERSION = 71;
   private static final int DATA_BATTERY = 5;
   private static final int DATA_RSSI = 4;
   private static final int STATE_OK = 1;
   /**
    * Tables from 16-bit codes in a MAPPING reply to names; mappingV1 has 9 keys and mappingUnirc7
    * has 22, and 1282 appears only in mappingV1.
    */
   public static final HashMap<Integer, String> mappingUnirc7;
   public static final HashMap<Integer, String> mappingV1;
   /**
    * Null until a MAPPING reply is parsed; CHANNEL replies are dropped while it is null.
    */
   public String[] mapping;
   public String deviceModel;
   public final AppState callback;
   /**
    * One reader is reused for every STATE and BATTERY frame, so each use resets its data, position
    * and limit first.
    */
   public final ByteStreamReader fieldReader;
   public final ZipLookupResult channelTable;
   /**
    * Set from byte 10 of each STATUS reply or by a type command, and sent as the third payload
    * byte of receiver, pair and type requests on non-UNIRC7 models.
    */
   public byte typeCode;
   public final SerialTransport transport;

   static {
      mappingV1 = new HashMap<>();
      mappingV1.put(4, "");
      mappingV1.put(5, "");
      mappingV1.put(1280, "");
      mappingV1.put(1281, "");
      mappingV1.put(1282, "");
      mappingV1.put(256, "");
      mappingV1.put(257, "");
      mappingV1.put(258, "");
      mappingV1.put(259, "");
      mappingUnirc7 = new HashMap<>();
      mappingUnirc7.put(8, "");
      mappingUnirc7.put(9, "");
      mappingUnirc7.put(265, "");
      mappingUnirc7.put(266, "");
      mappingUnirc7.put(267, "");
      mappingUnirc7.put(268, "");
      mappingUnirc7.put(269, "");
      mappingUnirc7.put(270, "");
      mappingUnirc7.put(4, "");
      mappingUnirc7.put(5, "");
      mappingUnirc7.put(256, "");
      mappingUnirc7.put(257, "");
      mappingUnirc7.put(258, "");
      mappingUnirc7.put(259, "");
      mappingUnirc7.put(1280, "");
      mappingUnirc7.put(1281, "");
      mappingUnirc7.put(513, "");
      mappingUnirc7.put(260, "");
      mappingUnirc7.put(261, "");
      mappingUnirc7.put(262, "");
      mappingUnirc7.put(263, "");
      mappingUnirc7.put(264, "");
   }

   public DeviceProtocol(SerialTransport transport) {
      super();
      this.transport = transport;
      this.deviceModel = "";
      this.fieldReader = new ByteStreamReader(0);
      this.typeCode = 0;
      this.mapping = null;
      this.channelTable = new ZipLookupResult(12);
      this.callback = AppState.INSTANCE;
   }

   @Override
   public final void onFrameComplete() {
      // FrameParser calls this only once a full frame with a matching checksum sits in
      // frameBuffer, with its data starting at offset 8.
      if (this.frameFill <= 0) {
         return;
      }

      byte cmd = this.frameBuffer[7];
      String state;
      if (cmd == CMD_STATUS) {
         byte pairingState = this.frameBuffer[8];
         // Pairing states 0, 1 and 2 all report pairing, 3 reports a different value, and any
         // other byte reports nothing.
         if (pairingState != 0 && pairingState != 1 && pairingState != 2) {
            if (pairingState == 3) {
               this.callback.emit("pairing", "");
            }
         } else {
            this.callback.emit("pairing", "pairing");
         }

         // Stored before the switch, so later requests reuse it even when the type is reported as
         // unknown.
         this.typeCode = this.frameBuffer[10];
         switch (this.typeCode) {
            case 0:
               this.callback.emit("type", "");
               break;
            case 1:
               this.callback.emit("type", "");
               break;
            case 2:
               this.callback.emit("type", "");
               break;
            default:
               this.callback.emit("type", "unknown");
         }
      } else if (cmd == CMD_TYPE) {
         state = this.frameBuffer[8] == STATE_OK ? "" : "error";
         this.callback.emit("state", state);
      } else if (cmd == 64) {
         state = new String(this.frameBuffer, 8, 10);
        this.callback.emit("", state);
      } else {
         if (cmd == CMD_VERSION) {
            Logger.readInt(8, this.frameBuffer);
            Logger.readInt(12, this.frameBuffer);
            Logger.readInt(16, this.frameBuffer);
            Logger.readInt(20, this.frameBuffer);
            Locale locale = Locale.US;
          this.callback.emit("version", new ServiceConfig(23));
         } else if (cmd == CMD_MAPPING) {
            // The model string alone picks the table; any model other than UNIRC7 uses mappingV1.
            if (this.deviceModel.equals("UNIRC7")) {
               this.parseMapping(mappingUnirc7);
            } else {
               this.parseMapping(mappingV1);
            }
         } else {
            ByteStreamReader reader;
            int end;
            if (cmd == CMD_CHANNEL) {
               if (this.mapping != null) {
                  int offset = 8;
                  // end equals frameFill - 2, where the checksum starts, so no reading takes
                  // checksum bytes.
                  end = this.frameFill - 10 + 8;
                  // Yields at most 16 values, four more than the number of mapping names. With 8
                  // names the count is 12; with 16 data bytes (frameFill 26, end 24), offsets 8 to
                  // 22 give 8 values and the last 4 stay 0.
                  int count = Math.min(16, this.mapping.length + 4);
                  int[] channels = new int[count];

                  for (int index = 0; index < count; index++) {
                     short value = offset + 2 > end ? (short) 0 : Logger.readShort(offset, this.frameBuffer);
                     offset += 2;
                     channels[index] = value;
                  }

                  this.channelTable.update(this.mapping, channels);
               }
            } else if (cmd == CMD_STATE) {
               // Reads are bounded by the data start at 8 and the checksum at frameFill - 2.
               end = this.frameFill - 2;
               reader = this.fieldReader;
               reader.data = this.frameBuffer;
               reader.position = 8;
               reader.limit = end;
               reader.skip(11);
            } else if (cmd == CMD_BATTERY) {
               end = this.frameFill - 2;
               reader = this.fieldReader;
               reader.data = this.frameBuffer;
               reader.position = 8;
               reader.limit = end;
               // UNIRC7 reports the unsigned byte at data offset 5; other models report what
               // Logger.readInt gives at offset 8, then walk the reader past further fields.
               if (this.deviceModel.equals("UNIRC7")) {
                  reader.skip(DATA_BATTERY);
                 this.callback.emit("rssi", reader.readUnsignedByte());
               } else {
                 this.callback.emit("rssi", Logger.readInt(8, this.frameBuffer));
                  reader.skip(12);
                  reader.readUnsignedByte();
                  reader.skip(DATA_RSSI);
                  reader.readUnsignedByte();
               }
            }
         }

      }
   }

   @Override
   public final void sendCommand(String command, String payload) {
      // Command names outside these cases send nothing.
      switch (command) {
         case "receiver":
            if (!this.deviceModel.equals("UNIRC7")) {
               // Non-UNIRC7 models get a four-byte payload whose third byte is the stored
               // typeCode; UNIRC7 gets an empty one, so its frame is the bare 10 bytes.
               byte[] receiverRequest = new byte[]{0, 5, this.typeCode, 0};
             this.transport.enqueueBytes(this.buildFrame(CMD_TYPE, receiverRequest));
            } else {
               byte[] emptyRequest = new byte[0];
             this.transport.enqueueBytes(this.buildFrame(CMD_TYPE, emptyRequest));
            }
            break;
         case "pair":
            if (!this.deviceModel.equals("UNIRC7")) {
               byte[] pairRequest = new byte[]{1, 5, this.typeCode, 0};
             this.transport.enqueueBytes(this.buildFrame(CMD_TYPE, pairRequest));
            } else {
               byte[] emptyRequest = new byte[0];
              this.transport.enqueueBytes(this.buildFrame(CMD_TYPE, emptyRequest));
            }
            break;
         case "rssi":
          // A null payload makes buildFrame write a zero length, so each of these two frames is 10
          // bytes.
          this.transport.enqueueBytes(this.buildFrame(CMD_BATTERY, (byte[])null));
          this.transport.enqueueBytes(this.buildFrame(CMD_STATE, (byte[])null));
            break;
         case "type":
            // An empty payload selects type 2; the choice is stored in typeCode before the request
            // goes out.
            byte newType = 2;
            if (!payload.equals("")) {
               if (payload.equals("")) {
                  newType = 1;
               } else {
                  newType = 0;
               }
            }

            this.typeCode = newType;
            if (!this.deviceModel.equals("UNIRC7")) {
               byte[] typeRequest = new byte[]{0, 5, newType, 0};
              this.transport.enqueueBytes(this.buildFrame(CMD_TYPE, typeRequest));
            } else {
               byte[] emptyRequest = new byte[0];
              this.transport.enqueueBytes(this.buildFrame(CMD_TYPE, emptyRequest));
            }
            break;
         case "version":
          this.transport.enqueueBytes(this.buildFrame(CMD_VERSION, (byte[])null));
            break;
         case "channel":
            byte[] channelRequest = new byte[]{2};

            // The three requests differ only in sequence number, since buildFrame advances
            // sequence on every call.
            for(int attempt = 0; attempt < 3; ++attempt) {
            this.transport.enqueueBytes(this.buildFrame(CMD_CHANNEL, channelRequest));
            }
            break;
         case "mapping":
          this.transport.enqueueBytes(this.buildFrame(CMD_MAPPING, (byte[])null));
      }

   }

   @Override
   public final void requestStatus() {
      // The reply arrives as a STATUS frame, from which onFrameComplete sets pairing and typeCode.
      byte[] deviceName = this.buildFrame(CMD_STATUS, (byte[])null);
     this.transport.enqueueBytes(deviceName);
   }

   public final void parseMapping(HashMap<Integer, String> codeNames) {
      ArrayList<String> names = new ArrayList<>();
      // Codes start at byte 16, and the last pair read is at frameFill - 4 and frameFill - 3, just
      // before the checksum; frameFill 26 reads pairs at 16, 18, 20 and 22.
      for (int i = 16; i <= this.frameFill - 4; i += 2) {
         // Big-endian signed 16-bit: bytes 0x05 0x01 give 1281, while a high byte of 0x80 or more
         // gives a negative code that no table holds, so it maps to 9----.
         short code = (short) ((this.frameBuffer[i] << 8) + (this.frameBuffer[i + 1] & 0xff));
         names.add(codeNames.containsKey(Integer.valueOf(code)) ? codeNames.get(Integer.valueOf(code)) : "9----");
      }

      String[] result = new String[names.size()];
      names.toArray(result);
      this.mapping = result;
      Log.d("devlog", "parseMapping: " + this.mapping);
      this.callback.emit("key", this.mapping);
   }

   @Override
   public final void write(byte[] data) {
      throw null;
   }

   @Override
   public final byte[] process(byte[] buffer) {
      // super.process runs onFrameComplete for each frame in the chunk and returns only the bytes
      // outside frames, which go to handleRawData; this override always returns null.
      byte[] data = super.process(buffer);
      if (data != null) {
         this.callback.handleRawData(data);
      }

      return null;
   }
}
