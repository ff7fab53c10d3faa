/*
 * Turns a raw byte stream into checked frames and decoded records, and builds outgoing command
 * frames in the same layout. A frame is the start byte -2, a payload-length byte, a sequence byte,
 * a zero byte, a header byte and a message id, then the payload and two CRC bytes. writeHeader
 * lays out that frame and onBytesReceived accepts it. Incoming bytes gather in the shared buffer
 * until the declared length is reached; the shared reader is then aimed at the payload, and a
 * switch on the message id builds the record handed to the listener. parseBlock, mapType and
 * payloadLength decode device-status blocks, and createItem scales channel samples.
 */
package protocol;

import android.util.Log;

import app.core.AbInfo;
import app.core.AnswerRecord;
import app.core.BkInfo;
import app.core.ByteArrayHolder;
import app.core.ByteBlock;
import app.core.ByteChunkPair;
import app.core.ByteHolder;
import app.core.ByteRecord;
import app.core.ChannelHolder;
import app.core.ChannelSample;
import app.core.ClearTask;
import app.core.ControlFrame;
import app.core.DoubleBuffer;
import app.core.DroneInfo2;
import app.core.DroneStatus;
import app.core.EntryList;
import app.core.ImuInfo;
import app.core.IndexedPropertyDelegate;
import app.core.IntPairRecord;
import app.core.KinematicInfo;
import app.core.ListScoreSource;
import app.core.LongHolder;
import app.core.PosInfo;
import app.core.RadarInfo;
import app.core.RawPayload;
import app.core.RecordCursor;
import app.core.RecordKey;
import app.core.RouteList;
import app.core.ScoreCalculator;
import app.core.ShortBuffer;
import app.core.ShortQuad;
import app.core.SlotIndex;
import app.core.SprayInfo;
import app.core.StatusFlags;
import app.core.TerrainInfo;
import app.core.Vector3d;
import app.core.VersionInfo;
import app.core.WaveformFrame;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public final class RecorderState {
    /**
     * Holds one frame while it is assembled. The largest frame a length byte can declare is 255
     * payload bytes plus 8 framing bytes, 263 in all, so any complete frame fits in these 264
     * bytes.
     */
    public final byte[] buffer = new byte[264];
    /**
     * Reused for every received frame. onBytesReceived points it at buffer and sets position and
     * limit around the payload, so each frame is decoded within the same call, before later bytes
     * overwrite buffer.
     */
    public final constraint.ByteStreamReader reader = new constraint.ByteStreamReader(0);
    /**
     * Number of bytes of the current frame already in buffer; 0 means the assembler is waiting for
     * a start byte. It goes back to 0 after every complete frame, whether its CRC matched or not.
     */
    public int length = 0;
    /**
     * Counter that writeHeader stamps into byte 2 of each outgoing frame and then increments; as a
     * byte it wraps from 127 to -128 and carries on.
     */
    public byte sequence = 0;
    public final double[] values = new double[8];
    public int cursor = 0;
    public final byte kind = 0;

    /**
     * Sizes the backing array as the payload size plus 8, which matches the six header bytes and
     * two CRC bytes that writeHeader places around a payload of that size. For example, a 3-byte
     * payload gives an 11-byte array. The packet builders below call it with 3 or 7.
     */
    public final app.callbacks.CodedOutput allocPacketBuffer(int i) {
        byte[] bs = new byte[i + 8];
        return new app.callbacks.CodedOutput(this, bs, i);
    }

    /**
     * Returns the 1-based position of a device code inside its group, using the same groups that
     * mapType folds into one category. For example, 17 is the second code of the 16 to 23 group,
     * so 17 - 15 gives 2, and 45 gives 1 within the pair 45 and 46. Every code outside the listed
     * groups yields 1, including 0 and codes that mapType rejects.
     */
    public static int payloadLength(short s) {
        switch (s) {
            case 4:
            case 5:
            case 6:
                return s - 3;
            case 8:
            case 9:
                return s - 7;
            case 12:
            case 13:
                return s - 11;
            case 14:
            case 15:
                return s - 13;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return s - 15;
            case 36:
            case 37:
            case 38:
            case 39:
                return s - 35;
            case 40:
            case 41:
            case 42:
            case 43:
                return s - 39;
            case 45:
            case 46:
                return s - 44;
            default:
                return 1;
        }
    }

    /**
     * Folds a device code into a category number, with 0 for any code not listed; callers treat 0
     * as an unknown device and drop what they were decoding. Several codes can share one category:
     * 16 through 23 all give 11, and 36 through 39 give 22, while payloadLength tells them apart.
     * Each code appears in only one test, so the order of the tests does not change the result.
     */
    public static short mapType(short s) {
        short ret = 0;
        if (s == 35) {
            ret = 20;
        }
        if (s == 34) {
            ret = 21;
        }
        if (s == 33) {
            ret = 19;
        }
        if (s == 32) {
            ret = 18;
        }
        if (s == 31) {
            ret = 17;
        }
        if (s == 30) {
            ret = 16;
        }
        if (s == 29) {
            ret = 15;
        }
        if (s == 28) {
            ret = 14;
        }
        if (s == 27) {
            ret = 13;
        }
        if (s == 26) {
            ret = 12;
        }
        if (s == 11) {
            ret = 8;
        }
        if (s == 10) {
            ret = 7;
        }
        if (s == 9) {
            ret = 6;
        }
        if (s == 8) {
            ret = 6;
        }
        if (s == 7) {
            ret = 5;
        }
        if (s == 4) {
            ret = 4;
        }
        if (s == 6) {
            ret = 4;
        }
        if (s == 5) {
            ret = 4;
        }
        if (s == 3) {
            ret = 3;
        }
        if (s == 2) {
            ret = 2;
        }
        if (s == 1) {
            ret = 1;
        }
        if (s == 12) {
            ret = 9;
        }
        if (s == 13) {
            ret = 9;
        }
        if (s == 20) {
            ret = 11;
        }
        if (s == 21) {
            ret = 11;
        }
        if (s == 22) {
            ret = 11;
        }
        if (s == 23) {
            ret = 11;
        }
        if (s == 18) {
            ret = 11;
        }
        if (s == 19) {
            ret = 11;
        }
        if (s == 16) {
            ret = 11;
        }
        if (s == 17) {
            ret = 11;
        }
        if (s == 14) {
            ret = 10;
        }
        if (s == 15) {
            ret = 10;
        }
        if (s == 36) {
            ret = 22;
        }
        if (s == 37) {
            ret = 22;
        }
        if (s == 38) {
            ret = 22;
        }
        if (s == 39) {
            ret = 22;
        }
        if (s == 40) {
            ret = 23;
        }
        if (s == 41) {
            ret = 23;
        }
        if (s == 42) {
            ret = 23;
        }
        if (s == 43) {
            ret = 23;
        }
        if (s == 44) {
            ret = 24;
        }
        if (s == 45) {
            ret = 25;
        }
        if (s == 46) {
            ret = 25;
        }
        if (s == 50) {
            ret = 26;
        }
        return ret;
    }

    /**
     * Decodes a device-status payload. A leading device code chooses both the category, through
     * mapType, and the layout of the fields that follow. It returns null when the code maps to no
     * category or when the category has no layout here, such as 19, 23 or 25. Otherwise it returns
     * a DroneStatus whose info holds the layout's record. Fields that are read without being
     * stored still advance the reader, so the fields after them are read from their fixed
     * positions.
     */
    public static DroneStatus parseBlock(constraint.ByteStreamReader reader) {
        DroneStatus droneStatus = new DroneStatus();
        short type = reader.readShort();
        droneStatus.devType = mapType(type);
        BatteryInfo battery = null;
        // This check comes before payloadLength and before any body read, so an unknown code stops
        // the parse right after the code itself.
        if (droneStatus.devType == 0) {
            return null;
        }

        // devNum records which code of the group arrived. For example, code 5 gives category 4 and
        // devNum 2, and code 20 gives category 11 and devNum 5.
        droneStatus.devNum = (short) payloadLength(type);
        switch (droneStatus.devType) {
            case 1: {
                RawPayload raw = new RawPayload();
                raw.data = new byte[10];
                for (int i = 0; i < 10; i++) {
                    raw.data[i] = reader.readByte();
                }
                droneStatus.info = raw;
                break;
            }
            // These categories carry no body here. The status is returned with info left null, and
            // nothing past the code is read.
            case 2:
            case 3:
                return droneStatus;
            case 4: {
                entity.MessageStub stub = new entity.MessageStub(11);
                reader.readByte();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readByte();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readByte();
                reader.readShort();
                droneStatus.info = stub;
                break;
            }
            // Every byte of this block is read in order, including the third and seventh bytes and
            // the three trailing ints that MemoryStatus does not hold. This keeps each stored byte
            // at its fixed position.
            case 5: {
                MemoryStatus mem = new MemoryStatus();
                mem.byteAt0 = reader.readByte();
                mem.byteAt1 = reader.readByte();
                reader.readByte();
                mem.byteAt3 = reader.readByte();
                mem.byteAt4 = reader.readByte();
                mem.byteAt5 = reader.readByte();
                reader.readByte();
                mem.byteAt7 = reader.readByte();
                mem.byteAt8 = reader.readByte();
                mem.byteAt9 = reader.readByte();
                mem.byteAt10 = reader.readByte();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                droneStatus.info = mem;
                break;
            }
            // Only the first six bytes reach RadioStatus, and the third of them is passed over;
            // the ints, bytes and shorts after them are read through to the end of the layout.
            case 6: {
                RadioStatus radio = new RadioStatus();
                radio.byteAt0 = reader.readByte();
                radio.byteAt1 = reader.readByte();
                reader.readByte();
                radio.byteAt3 = reader.readByte();
                radio.byteAt4 = reader.readByte();
                radio.byteAt5 = reader.readByte();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readByte();
                reader.readByte();
                reader.readByte();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                droneStatus.info = radio;
                break;
            }
            case 7: {
                entity.MessageStub stub = new entity.MessageStub(8);
                reader.readByte();
                reader.readByte();
                reader.readByte();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                droneStatus.info = stub;
                break;
            }
            // Categories 8 and 24, the latter from code 44, share one layout and both yield a
            // TerrainInfo; height and warn are copied as raw integers with no scaling.
            case 8:
            case 24: {
                TerrainInfo radar = new TerrainInfo();
                radar.status = reader.readByte();
                radar.id = reader.readByte();
                radar.height = reader.readShort();
                radar.warn = reader.readShort();
                droneStatus.info = radar;
                break;
            }
            // Both distances are sent as signed integer hundredths, so a raw 250 becomes 2.5 and a
            // raw -40 becomes -0.4.
            case 9: {
                RadarInfo radar = new RadarInfo();
                radar.status = reader.readByte();
                radar.id = reader.readByte();
                radar.distX = reader.readShort() / 100.0F;
                radar.distY = reader.readShort() / 100.0F;
                radar.warn = reader.readShort();
                droneStatus.info = radar;
                break;
            }
            // A cell count comes first, then that many unsigned 16-bit cell readings in
            // thousandths, so 3850 becomes 3.85, followed by totals in hundredths or tenths.
            case 10: {
                BatteryInfo info = new BatteryInfo();
                info.id = reader.readByte();
                short cellCount = reader.readUnsignedByte();
                // A count above 20 skips the whole body and leaves info null, but the status is
                // still returned with its category and devNum. A count of 0 gives an empty cell
                // array, and the totals are then read straight after the count.
                if (cellCount >= 0 && cellCount <= 20) {
                    info.cellVoltages = new float[cellCount];
                    for (int i = 0; i < cellCount; i++) {
                        info.cellVoltages[i] = reader.readUnsignedShort() / 1000.0F;
                    }
                    info.cycleCount = reader.readShort();
                    // voltage is in unsigned hundredths (5040 gives 50.4), current in signed
                    // hundredths (-150 gives -1.5), and temperature in tenths (253 gives 25.3);
                    // capacity is kept unscaled.
                    info.voltage = reader.readUnsignedShort() / 100.0F;
                    info.current = reader.readShort() / 100.0F;
                    info.temperature = reader.readUnsignedShort() / 10.0F;
                    info.percent = reader.readByte();
                    info.capacity = reader.readUnsignedShort();
                    battery = info;
                }
                droneStatus.info = battery;
                break;
            }
            // valueAt5 and valueAt7 arrive in tenths, so 123 becomes 12.3; the other words are
            // kept exactly as read.
            case 11: {
                Block11 block = new Block11();
                block.wordAt0 = reader.readUnsignedShort();
                block.byteAt2 = reader.readByte();
                block.wordAt3 = reader.readUnsignedShort();
                block.valueAt5 = reader.readUnsignedShort() / 10.0F;
                block.valueAt7 = reader.readUnsignedShort() / 10.0F;
                block.wordAt9 = reader.readUnsignedShort();
                block.wordAt11 = reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            // wordAt7 is scaled up rather than down: a raw 42 is stored as 420. The other fields
            // are unsigned values kept as read.
            case 12: {
                Block12 block = new Block12();
                int first = (int) (long) reader.readUnsignedByte();
                block.byteAt0 = first >= 0 ? first : 0;
                block.byteAt1 = reader.readUnsignedByte();
                block.wordAt2 = reader.readUnsignedShort();
                block.byteAt4 = reader.readUnsignedByte();
                block.wordAt5 = reader.readUnsignedShort();
                block.wordAt7 = reader.readUnsignedShort() * 10;
                droneStatus.info = block;
                break;
            }
            // valueAt2 arrives in hundredths, so 1234 becomes 12.34. The four signed shorts are
            // kept raw, and the unsigned words around them are read only to keep the layout
            // aligned.
            case 13: {
                Block13 block = new Block13();
                int first = (int) (long) reader.readUnsignedByte();
                block.byteAt0 = first >= 0 ? first : 0;
                reader.readUnsignedByte();
                block.valueAt2 = reader.readUnsignedShort() / 100.0F;
                reader.readUnsignedShort();
                block.shortAt6 = reader.readShort();
                block.shortAt8 = reader.readShort();
                block.shortAt10 = reader.readShort();
                block.shortAt12 = reader.readShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            // Only the two words after the leading byte are kept; the seven words after them are
            // read through.
            case 14: {
                Block14 block = new Block14();
                reader.readUnsignedByte();
                block.wordAt1 = reader.readUnsignedShort();
                block.wordAt3 = reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            case 15: {
                Block15 block = new Block15();
                reader.readUnsignedByte();
                block.wordAt1 = reader.readUnsignedShort();
                block.wordAt3 = reader.readUnsignedShort();
                block.wordAt5 = reader.readUnsignedShort();
                block.wordAt7 = reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            // Here valueAt5 and valueAt7 are hundredths, 1234 giving 12.34, unlike the tenths used
            // for category 11. The last two fields are signed shorts and are kept raw.
            case 16: {
                Block16 block = new Block16();
                block.byteAt0 = reader.readUnsignedByte();
                block.wordAt1 = reader.readUnsignedShort();
                block.wordAt3 = reader.readUnsignedShort();
                block.valueAt5 = reader.readUnsignedShort() / 100.0F;
                block.valueAt7 = reader.readUnsignedShort() / 100.0F;
                block.wordAt9 = reader.readUnsignedShort();
                block.wordAt11 = reader.readUnsignedShort();
                block.shortAt13 = reader.readShort();
                block.shortAt15 = reader.readShort();
                droneStatus.info = block;
                break;
            }
            // Only the word after the leading byte is kept.
            case 17: {
                Block17 block = new Block17();
                reader.readUnsignedByte();
                block.wordAt1 = reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            // Only the last two words reach Block18; the six fields before them are read to get to
            // them.
            case 18: {
                Block18 block = new Block18();
                reader.readUnsignedByte();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                Math.round(reader.readUnsignedShort() * 0.01F);
                reader.readUnsignedShort();
                reader.readShort();
                block.wordAt11 = reader.readUnsignedShort();
                block.wordAt13 = reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            // Eight unsigned words in hundredths fill the payload array, so 1500 becomes 15.0; the
            // three fields before them are read through.
            case 20: {
                model.GenericRecord record = new model.GenericRecord(5, false);
                reader.readByte();
                reader.readUnsignedByte();
                reader.readUnsignedShort();
                record.payload = new float[8];
                for (int i = 0; i < 8; i++) {
                    ((float[]) record.payload)[i] = reader.readUnsignedShort() / 100.0F;
                }
                droneStatus.info = record;
                break;
            }
            case 21: {
                entity.MessageStub stub = new entity.MessageStub(4);
                reader.readByte();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                droneStatus.info = stub;
                break;
            }
            // Only the third field of the four is stored in Block22.
            case 22: {
                Block22 block = new Block22();
                reader.readByte();
                reader.readUnsignedShort();
                block.wordAt3 = reader.readUnsignedShort();
                reader.readUnsignedShort();
                droneStatus.info = block;
                break;
            }
            // Two signed shorts follow a leading byte and are kept raw.
            case 26: {
                Block26 block = new Block26();
                reader.readByte();
                block.shortAt1 = reader.readShort();
                block.shortAt3 = reader.readShort();
                droneStatus.info = block;
                break;
            }
            // Reached for categories with no layout here, such as 19, 23 and 25. The whole block
            // then yields null, so no message is delivered for it.
            default:
                return null;
        }
        return droneStatus;
    }

    /**
     * Wraps one channel value and chooses its scale by the channel index. Indices 5, 7, 9, 34, 68,
     * 98, 16, 17, 18, 23 and 24 are sent in tenths, so index 7 with value 253 gives 25.3. Index
     * 110 is sent in hundredths, so 253 gives 2.53. Every other index goes to the two-argument
     * constructor with the raw value alone, while the scaled forms also pass the raw value as the
     * third argument.
     */
    public static ChannelSample createItem(int baseIndex, int value) {
        if((baseIndex != 5) && (baseIndex != 7) && (baseIndex != 9) && (baseIndex != 34) && (baseIndex != 68) && (baseIndex != 98)) {
            if(baseIndex == 110) {
                return new ChannelSample(baseIndex, value / 100.0f, value);
            }

            switch(baseIndex) {
                case 16:
                case 17:
                case 18:
                case 23:
                case 24:
                    return new ChannelSample(baseIndex, value / 10.0f, value);
            }

            return new ChannelSample(baseIndex, value);
        }

        return new ChannelSample(baseIndex, value / 10.0f, value);
    }

    /**
     * The bounds are strict, so a latitude of exactly ±90 or a longitude of exactly ±180 is
     * rejected, while 0, 0 passes. NaN fails every comparison and is rejected too. A rejected pair
     * is logged, and the callers then drop the whole message that carried it.
     */
    public static boolean isValidCoordinate(double latitude, double longitude)
    {
        if (latitude < 90.0 && latitude > -90.0 && longitude < 180.0 && longitude > -180.0) {
            return true;
        }

        com.galbedex.rcsdk.log.Logger.INSTANCE.warn("invalid coord: " + latitude + ", " + longitude);
        return false;
    }

    /**
     * Fills the six header bytes and the two trailing CRC bytes around a payload that must already
     * sit at dst[6] onward, so dst needs payloadSize + 8 bytes, as allocPacketBuffer provides.
     * payloadSize is stored in a single byte, so it must be at most 255 for the receiving side to
     * work out the same frame length.
     */
    public static void writeHeader(RecorderState recorder, byte header, byte[] dst, byte type, int payloadSize) {
        dst[0] = -2;
        dst[1] = (byte)payloadSize;
        // The current sequence value is written first, and the field is then advanced for the next
        // frame.
        dst[2] = recorder.sequence++;
        dst[3] = 0;
        dst[4] = header;
        dst[5] = type;
        // The CRC covers the header and the payload, payloadSize + 6 bytes. It is stored low byte
        // first, directly after the payload. This matches onBytesReceived, which checks the CRC
        // over every byte of the frame except the last two.
        int crc = app.device2.VideoSession.crc16(payloadSize + 6, dst);
        dst[payloadSize+6] = ((byte)(crc&0xFF));
        dst[payloadSize+7] = ((byte)(crc>>8&0xFF));
    }

    /**
     * Three-byte payload: a command byte followed by value cut to 16 bits, so 70000 would be sent
     * as 4464. The tag given to finishWithTag is all that tells this builder apart from the config
     * builder (tag 20) and the query builder (tag 22).
     */
    public final byte[] buildCommandPacket(byte cmdId, int value) {
        app.callbacks.CodedOutput output = allocPacketBuffer(3);
        output.writeRawByteChecked(cmdId);
        output.writeShortNoTag((short)value);
        return output.finishWithTag(((byte)23));
    }

    public final byte[] buildConfigPacket(byte cmdId, int value) {
        app.callbacks.CodedOutput output = allocPacketBuffer(3);
        output.writeRawByteChecked(cmdId);
        output.writeShortNoTag((short)value);
        return output.finishWithTag(((byte)20));
    }

    public final byte[] buildQueryPacket(byte cmdId, int value) {
        app.callbacks.CodedOutput output = allocPacketBuffer(3);
        output.writeRawByteChecked(cmdId);
        output.writeShortNoTag((short)value);
        return output.finishWithTag(((byte)22));
    }

    /**
     * Seven-byte payload: the command byte, a 16-bit value and a 32-bit mode, finished with tag
     * 21. The size given to allocPacketBuffer must equal these 1 + 2 + 4 bytes.
     */
    public final byte[] buildSetPacket(byte cmd, short value, int mode) {
        app.callbacks.CodedOutput output = allocPacketBuffer(7);
        output.writeRawByteChecked(cmd);
        output.writeShortNoTag(value);
        output.writeFixed32NoTag(mode);
        return output.finishWithTag(((byte)21));
    }

    /**
     * Feeds raw link bytes into the frame assembler. A frame may be split across calls, because
     * the partial frame stays in buffer and length. For each complete frame whose CRC matches,
     * message 109 goes only to onSignal. Every other id goes first to onPayload as a copied
     * payload and then, if it decodes to a non-null record, to onMessage. A CRC mismatch is logged
     * and the frame is dropped without any callback.
     */
    public final void onBytesReceived(byte[] packetData, PacketListener listener) {
        for (byte element : packetData) {
            // In this branch the incoming byte is itself dropped and collection restarts at 0, so
            // the next stored byte must again be a start byte.
            if (this.length >= this.buffer.length) {
                Log.v("VKBase", "array index out of bounds exception");
                com.galbedex.rcsdk.log.Logger.INSTANCE.warn("array index out of bounds exception");
                this.length = 0;
            }
            else {
                // While the assembler is idle, every byte other than the start byte -2 is
                // discarded; this is how it resynchronises after noise or a dropped frame.
                if (this.length == 0) {
                    if (element == -2) {
                        this.buffer[this.length++] = element;
                    }
                }
                else if (this.length < 6) {
                    // Header bytes up to the message id are stored without checks; the length byte
                    // at buffer[1] is only consulted once the header is complete.
                    this.buffer[this.length++] = element;
                }
                else {
                    this.buffer[this.length++] = element;
                    // A frame is complete at the declared payload length plus 8, so a length byte
                    // of 20 ends the frame at 28 bytes. The length byte is masked with 255, so
                    // stored values that read as negative count as 128 to 255.
                    if (this.length == (this.buffer[1] & 255) + 8) {
                        // message 109 carries no checksum
                        if (!((this.buffer[5] == 109) || (this.length >= 2 && (app.device2.VideoSession.crc16(this.length - 2, this.buffer) & 65535) == (com.galbedex.rcsdk.log.Logger.readShort(this.length - 2, this.buffer) & 65535)))) {
                            // The bytes of a frame with a bad CRC are not searched for a later
                            // start byte; the whole frame is dropped, and length is reset further
                            // down.
                            Log.v("VKBase", "crc error (" + this.length + ") " + com.galbedex.rcsdk.log.Logger.toHex(this.length, this.buffer));
                        }
                        else {
                            // The message id sits at position 5 and the payload length at position
                            // 1, so the payload runs from 6 to payloadLen + 5, just before the two
                            // CRC bytes.
                            byte msgId = this.buffer[5];
                            int payloadLen = this.buffer[1] & 255;
                            constraint.ByteStreamReader reader = this.reader;
                            // The reader works on buffer directly rather than on a copy. limit is
                            // set one past the payload, so the remaining-byte counts below, limit
                            // minus position, cover only payload bytes and never the CRC.
                            reader.data = this.buffer;
                            reader.position = 6;
                            reader.limit = payloadLen + 6;
                            // Message 109 is accepted without a CRC match and yields only a signal
                            // value; it never reaches onPayload or onMessage.
                            if (msgId == 109) {
                                IndexedPropertyDelegate signal = new IndexedPropertyDelegate();
                                reader.skip(4);
                                // Four leading bytes are skipped, and the next unsigned byte b is
                                // rescaled as (b - 12) * 6 / 5 with integer division. So 62 gives
                                // 60, 13 gives 1, and any value under 12 gives a negative result.
                                signal.index = (reader.readUnsignedByte() - 12) * 6 / 5;
                                listener.onSignal(signal);
                            }
                            else {
                                if(msgId == 27) {
                                    if(this.buffer[6] == 50) {
                                        Log.v("VKBase", "<= DEVINFO [" + this.length + "]) " + com.galbedex.rcsdk.log.Logger.toHex(this.length, this.buffer));
                                    }
                                }
                                // onPayload gets its own copy, so the listener can keep it after
                                // buffer is reused for the next frame. It is called for every id
                                // that passes the CRC check, including ids the switch below does
                                // not support.
                                byte[] payload = new byte[payloadLen];
                                System.arraycopy(this.buffer, 6, payload, 0, payloadLen);
                                listener.onPayload(payload);
                                // The header byte from position 4, masked to 0..255, is used only
                                // by message -57.
                                int header = this.buffer[4] & 255;

                                Object parsed;
                                // Each case reads the payload in wire order and sets parsed. A
                                // null result, from an unsupported id, an unknown device code or
                                // an out-of-range coordinate, means onMessage is not called.
                                switch (msgId) {
                                    // The byte count comes before the offset, so readBytes(size)
                                    // takes exactly that many bytes after both fields. As an
                                    // unsigned byte, the count is at most 255.
                                    case -106: {
                                        ByteBlock block = new ByteBlock();
                                        block.length = reader.readInt();
                                        short size = reader.readUnsignedByte();
                                        block.offset = reader.readInt();
                                        block.buffer = reader.readBytes(size);
                                        Log.e("VKProtocol", String.format("DATADOWN %d %d %d", block.length, block.offset, block.buffer.length));
                                        parsed = block;
                                        break;
                                    }
                                    // text holds the third field rendered as decimal text, so a
                                    // raw -5 becomes "-5"; the other fields keep their numeric
                                    // form.
                                    case -105: {
                                        AnswerRecord mb = new AnswerRecord();
                                        mb.cmd = reader.readShort();
                                        mb.extra = reader.readShort();
                                        mb.text = String.valueOf(reader.readInt());
                                        mb.param1 = reader.readInt();
                                        mb.msgid = reader.readUnsignedInt();
                                        mb.param2 = reader.readInt();
                                        parsed = mb;

                                        break;
                                    }
                                    // Only start, end and count are kept from the fixed fields;
                                    // entries is set to a new, empty list.
                                    case -102: {
                                        RouteList rl = new RouteList();
                                        rl.entries = new ArrayList<>();
                                        reader.readUnsignedInt();
                                        rl.start = reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        rl.end = reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        rl.count = reader.readByte();
                                        parsed = rl;
                                        break;
                                    }
                                    // Everything after the 16-bit length, up to the payload end,
                                    // is copied: limit minus position bytes. When the payload
                                    // holds nothing but the length, buffer becomes null rather
                                    // than an empty array.
                                    case -101: {
                                        ByteBlock info = new ByteBlock();
                                        info.length = reader.readUnsignedShort();
                                        int remaining = reader.limit - reader.position;

                                        if (remaining <= 0) {
                                            info.buffer = null;
                                        }
                                        else {
                                            byte[] content = new byte[remaining];
                                            System.arraycopy((byte[]) reader.data, reader.position, content, 0, remaining);
                                            reader.position += remaining;
                                            info.buffer = content;
                                        }
                                        parsed = info;
                                        break;
                                    }
                                    // RecordKey carries device identity. An unknown device code
                                    // gives null, and nothing is delivered.
                                    case 26: {
                                        RecordKey common = new RecordKey();
                                        parsed = common;
                                        // The device code goes through the same mapType and
                                        // payloadLength pair that parseBlock uses, so category and
                                        // kind agree with the status blocks sent for that device.
                                        short deviceCode = reader.readShort();
                                        common.category = mapType(deviceCode);
                                        if (common.category != 0) {
                                            common.kind = (short) payloadLength(deviceCode);
                                            // enabled is true only for a byte of exactly 1; any
                                            // other value, 0 or 2 alike, gives false.
                                            common.enabled = reader.readByte() == 1;
                                            // The three strings are read with the sizes 32, 16 and
                                            // 16, and timestamp is the local clock at decode time,
                                            // not a value taken from the payload.
                                            common.key = reader.readString(32);
                                            common.label = reader.readString(16);
                                            common.tag = reader.readString(16);
                                            common.timestamp = System.currentTimeMillis();
                                            Log.v("devtrace", app.text.StringUtils.buildIndexMessage(deviceCode, "(", ") devType:")
                                                    .append(common.category).append(" devNum:").append(common.kind)
                                                    .append(" update:").append(common.enabled)
                                                    .append(" 硬件ID:").append(common.key)
                                                    .append(" 软件ID:").append(common.label)
                                                    .append(" 厂家:").append(common.tag)
                                                    .append(" time:").append(common.timestamp).toString());
                                        } else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    // Device-status payloads are decoded by parseBlock, with the
                                    // reader already at the first payload byte, where parseBlock
                                    // expects its device code.
                                    case 27: {
                                        parsed = parseBlock(reader);
                                        break;
                                    }
                                    case 51: {
                                        parsed = new entity.MessageStub(10);
                                        int count = (int) reader.readUnsignedInt();
                                        if (count < 0) {
                                            count = 0;
                                        }
                                        String.valueOf(count);
                                        reader.readInt();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedByte();
                                        break;
                                    }
                                    // ByteRecord gets the size byte together with the 18 bytes
                                    // that follow it; the two index bytes come after them.
                                    case 52: {
                                        short size = reader.readUnsignedByte();
                                        byte[] content = reader.readBytes(18);
                                        ByteRecord bytes = new ByteRecord(size, content);
                                        bytes.readIndex = reader.readByte();
                                        bytes.writeIndex = reader.readByte();
                                        parsed = bytes;
                                        break;
                                    }
                                    case 54: {
                                        parsed = new entity.MessageStub(5);
                                        reader.readBytes(32);
                                        reader.readBytes(32);
                                        reader.readBytes(128);
                                        break;
                                    }
                                    // A fixed 46-byte block is passed on whole in ByteArrayHolder.
                                    case 55: {
                                        byte[] content = reader.readBytes(46);
                                        ByteArrayHolder bah = new ByteArrayHolder();
                                        bah.bytes = content;
                                        parsed = bah;
                                        break;
                                    }
                                    // This is the only case that uses the frame's header byte: x
                                    // takes the header byte and y takes the first payload byte.
                                    case -57: {
                                        IntPairRecord ipr = new IntPairRecord();
                                        ipr.x = header;
                                        ipr.y = reader.readUnsignedByte();
                                        parsed = ipr;
                                        break;
                                    }
                                    // The items have variable length. Each starts with an int,
                                    // then a length byte n, two more bytes and n data bytes, so
                                    // each item has to be read to its end before the next one can
                                    // be read.
                                    case -43: {
                                        RecordCursor rc = new RecordCursor();
                                        rc.items = new ArrayList<>();
                                        // The leading unsigned count, 0 to 255, is stored as
                                        // rc.index and sets how many items the loop reads.
                                        rc.index = reader.readUnsignedByte();

                                        for (int i = 0; i < rc.index; ++i) {
                                            IndexedPropertyDelegate ipd = new IndexedPropertyDelegate();
                                            reader.readInt();
                                            ipd.index = reader.readUnsignedByte();
                                            reader.readUnsignedByte();
                                            reader.readUnsignedByte();
                                            // Moving past the n data bytes puts the reader at the
                                            // next item's leading int; each item keeps only its
                                            // length n.
                                            reader.readBytes(ipd.index);
                                            rc.items.add(ipd);
                                        }
                                        parsed = rc;
                                        break;
                                    }
                                    // The whole payload is a single unsigned 16-bit channel
                                    // number.
                                    case 1: {
                                        ChannelHolder holder = new ChannelHolder();
                                        holder.channel = reader.readUnsignedShort();
                                        parsed = holder;
                                        break;
                                    }
                                    // Most fields are signed shorts in tenths or hundredths, so a
                                    // raw -125 read as tenths becomes -12.5. Positions are ints in
                                    // units of 1e-7. Longitude is read before latitude, and the
                                    // whole record is dropped if the pair fails isValidCoordinate.
                                    case 3: {
                                        ImuInfo imu = new ImuInfo();
                                        imu.velZ = reader.readShort() / 10.0f;
                                        imu.accelX = reader.readShort() / 10.0f;
                                        imu.accelY = reader.readShort() / 10.0f;
                                        imu.accelZ = reader.readShort() / 10.0f;
                                        imu.speed = reader.readShort() / 10.0f;
                                        imu.yaw = reader.readShort() / 10.0f;
                                        imu.statusA = reader.readShort();
                                        imu.rollRate = reader.readShort() / 10.0f;
                                        imu.seqA = reader.readShort();
                                        int packed = reader.readUnsignedShort();
                                        // the top bits select how the rest of the word is packed
                                        int packedMode = ((packed & 61440) >> 14);
                                        imu.fixQuality = packedMode;
                                        // Worked values: 1234 is mode 0, so velX is 123.4. 0x4123
                                        // is mode 1, so numSats is 0x123, which is 291. 0x8000 + 5
                                        // * 128 + 20 is mode 2, so velX is 20 and numSats is 5.
                                        // Mode 3 sets neither field.
                                        if (packedMode != 0) {
                                            if (packedMode == 1) {
                                                imu.numSats = (packed & 4095);
                                            }
                                            else if (packedMode == 2) {
                                                imu.velX = (packed & 127);
                                                imu.numSats = (packed >> 7 & 127);
                                            }
                                        }
                                        else {
                                            imu.velX = packed / 10.0f;
                                        }
                                        imu.flagA = reader.readByte();
                                        imu.temperature = reader.readByte();
                                        imu.seqB = reader.readShort();
                                        imu.seqC = ((short) reader.readByte());
                                        imu.seqD = ((short) reader.readByte());
                                        imu.seqE = ((short) reader.readByte());
                                        imu.seqF = ((short) reader.readByte());
                                        imu.seqG = ((short) reader.readByte());
                                        imu.gyroBiasX = ((short) reader.readByte());
                                        imu.pitchRate = reader.readUnsignedByte() / 10.0f;
                                        imu.headingX = ((short) reader.readByte());
                                        // The int is divided by 1e7, so a raw 1163975000 becomes
                                        // 116.3975.
                                        imu.longitude = reader.readInt() / 10000000.0;
                                        imu.latitude = reader.readInt() / 10000000.0;
                                        imu.magZ = reader.readShort();
                                        imu.statusB = ((short) reader.readByte());
                                        imu.flagB = ((short) reader.readByte());
                                        imu.seqH = ((short) reader.readByte());
                                        imu.magX = ((short) reader.readByte());
                                        reader.skip(1);
                                        imu.magY = reader.readUnsignedByte();
                                        reader.skip(1);
                                        // Worked values: a raw 12345 gives 1234.5, while the same
                                        // count with bit 31 set, 0x80000000 + 12345, gives 123.45.
                                        long rawValue = reader.readUnsignedInt();
                                        // values with the high bit set are sent in hundredths, otherwise in tenths
                                        imu.time = (~0x7fffffffL & rawValue) == 0L
                                                ? rawValue / 10.0
                                                : (rawValue & 0x7fffffffL) / 100.0;
                                        imu.yawRate = reader.readUnsignedShort() / 10.0f;
                                        imu.flagD = reader.readByte();
                                        imu.flagC = reader.readByte();
                                        // One byte holds two 4-bit fields: 0x5A gives tick 5 and
                                        // counter 10.
                                        short nibbles = reader.readUnsignedByte();
                                        imu.tick = (nibbles & 240) >> 4;
                                        imu.counter = nibbles & 15;
                                        imu.velY = reader.readUnsignedByte() / 10.0f;
                                        imu.heading = reader.readUnsignedByte() / 10.0f;
                                        imu.altitude = reader.readByte();
                                        imu.sats = reader.readUnsignedByte();
                                        imu.roll = reader.readShort() / 100.0f;
                                        imu.pitch = reader.readShort() / 100.0f;
                                        imu.heading2 = reader.readShort() / 100.0f;
                                        imu.rollAngle = reader.readShort() / 100.0f;
                                        // Latitude and longitude are passed in that order, the
                                        // reverse of the order in which they were read.
                                        if (isValidCoordinate(imu.latitude, imu.longitude)) {
                                            parsed = imu;
                                        }
                                        else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    // Eight unsigned bytes go to each array. When canRead(12)
                                    // holds, a further eight bytes fill samples slots 8 to 15 and
                                    // four more fill the second array's slots 8 to 11.
                                    case 7: {
                                        ShortBuffer mb = new ShortBuffer();
                                        short[] buf_8 = new short[16];
                                        short[] buf_12 = new short[12];

                                        for (int i = 0; i < 8; ++i) {
                                            buf_8[i] = reader.readUnsignedByte();
                                        }

                                        for (int i = 0; i < 8; ++i) {
                                            buf_12[i] = reader.readUnsignedByte();
                                        }

                                        if(reader.canRead(12)) {
                                            for (int i = 8; i < 16; ++i) {
                                                buf_8[i] = reader.readUnsignedByte();
                                            }

                                            for (int i = 8; i < 12; ++i) {
                                                buf_12[i] = reader.readUnsignedByte();
                                            }
                                        }

                                        // samples is always 16 long; in the short form its slots 8
                                        // to 15 stay 0.
                                        mb.samples = buf_8;
                                        parsed = mb;

                                        break;
                                    }
                                    // Three leading bytes select the layout. A matching marker
                                    // with version 49 or 51 gives a list of packs, each with its
                                    // own cell count; anything else falls through to a single-pack
                                    // layout. Every result is a ListWrapper of SensorFrame.
                                    case 8: {
                                        byte magic0 = reader.readByte();
                                        byte magic1 = reader.readByte();
                                        byte version = reader.readByte();
                                        // "VK" followed by a layout version
                                        if (magic0 == 86 && magic1 == 75) {
                                            // For version 49, each pack has a signed cell count,
                                            // that many cell words in thousandths (3700 gives
                                            // 3.7), a label read with size 20, and then summary
                                            // fields.
                                            if (version == 49) {
                                                ArrayList packs = new ArrayList<>();
                                                byte packCount = reader.readByte();
                                                // packCount is a signed byte, so a count of zero or
                                                // below produces an empty list.
                                                for (int i = 0; i < packCount; i++) {
                                                    app.core.SensorFrame pack = new app.core.SensorFrame();
                                                    byte cellCount = reader.readByte();
                                                    // Math.max clamps a negative cell count to an empty
                                                    // array, and the read loop then does not run.
                                                    pack.samples = new float[Math.max(cellCount, 0)];
                                                    for (int j = 0; j < cellCount; j++) {
                                                        pack.samples[j] = reader.readUnsignedShort() / 1000.0F;
                                                    }
                                                    pack.label = reader.readString(20);
                                                    pack.startIndex = reader.readUnsignedShort();
                                                    pack.average = reader.readUnsignedShort() / 100.0F;
                                                    pack.minValue = reader.readShort() / 100.0F;
                                                    pack.maxValue = reader.readUnsignedShort() / 10.0F;
                                                    pack.percent = reader.readByte();
                                                    pack.flags = reader.readUnsignedByte();
                                                    pack.channel = reader.readUnsignedByte();
                                                    packs.add(pack);
                                                }
                                                parsed = new app.core.ListWrapper(packs);
                                                break;
                                            }
                                            // Version 51 widens the label to size 32, adds
                                            // capacity, and ends each pack with four more words;
                                            // those words must be read to reach the next pack.
                                            if (version == 51) {
                                                ArrayList packs = new ArrayList<>();
                                                byte packCount = reader.readByte();
                                                for (int i = 0; i < packCount; i++) {
                                                    app.core.SensorFrame pack = new app.core.SensorFrame();
                                                    byte cellCount = reader.readByte();
                                                    pack.samples = new float[Math.max(cellCount, 0)];
                                                    for (int j = 0; j < cellCount; j++) {
                                                        pack.samples[j] = reader.readUnsignedShort() / 1000.0F;
                                                    }
                                                    pack.label = reader.readString(32);
                                                    pack.startIndex = reader.readUnsignedShort();
                                                    pack.average = reader.readUnsignedShort() / 100.0F;
                                                    pack.minValue = reader.readShort() / 100.0F;
                                                    pack.maxValue = reader.readUnsignedShort() / 10.0F;
                                                    pack.percent = reader.readByte();
                                                    pack.flags = reader.readUnsignedByte();
                                                    pack.channel = reader.readUnsignedByte();
                                                    // capacity is the only field that version 51 adds to
                                                    // the pack itself.
                                                    pack.capacity = reader.readUnsignedShort();
                                                    reader.readUnsignedShort();
                                                    reader.readUnsignedShort();
                                                    reader.readUnsignedShort();
                                                    reader.readUnsignedShort();
                                                    packs.add(pack);
                                                }
                                                parsed = new app.core.ListWrapper(packs);
                                                break;
                                            }
                                        }
                                        // Fallback layout, also used when the marker matches but
                                        // the version is neither 49 nor 51. This skip passes one
                                        // more byte after the three already read.
                                        reader.skip(1);
                                        ArrayList packs = new ArrayList<>();
                                        app.core.SensorFrame pack = new app.core.SensorFrame();
                                        pack.startIndex = reader.readUnsignedShort();
                                        // Here average is in thousandths, unlike the hundredths of
                                        // the versioned layouts, so 3700 gives 3.7.
                                        pack.average = reader.readUnsignedShort() / 1000.0F;
                                        pack.maxValue = reader.readUnsignedShort() / 10.0F;
                                        pack.percent = reader.readByte();
                                        pack.flags = reader.readUnsignedByte();
                                        pack.channel = reader.readUnsignedByte();
                                        // Cells sit in 14 fixed 2-byte slots, followed by the
                                        // label and minValue, then any cells beyond 14. With 10
                                        // cells, slots 10 to 13 are skipped. With 16 cells, slots
                                        // 0 to 13 are read here and cells 14 and 15 are read after
                                        // minValue.
                                        byte cellCount = reader.readByte();
                                        // the first 14 cells have fixed slots, further cells follow after the tail
                                        if (cellCount > 0) {
                                            pack.samples = new float[cellCount];
                                            for (int i = 0; i < 14; i++) {
                                                if (i < cellCount) {
                                                    pack.samples[i] = reader.readUnsignedShort() / 1000.0F;
                                                } else {
                                                    reader.skip(2);
                                                }
                                            }
                                        } else {
                                            // A count of 0 or less skips all 28 slot bytes (14
                                            // slots of 2) and leaves samples null rather than
                                            // empty.
                                            reader.skip(28);
                                        }
                                        pack.label = reader.readString(20);
                                        pack.minValue = reader.readShort() / 100.0F;
                                        if (cellCount > 14) {
                                            // The array was sized to the full count, so these
                                            // overflow cells go into indices 14 onward.
                                            for (int i = 14; i < cellCount; i++) {
                                                pack.samples[i] = reader.readUnsignedShort() / 1000.0F;
                                            }
                                        }
                                        packs.add(pack);
                                        parsed = new app.core.ListWrapper(packs);
                                        break;
                                    }
                                    case 9: {
                                        parsed = new EmptyMessage();
                                        reader.readByte();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readShort();
                                        reader.readInt();
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        reader.readByte();
                                        reader.readShort();
                                        reader.readUnsignedByte();
                                        reader.readShort();
                                        reader.readShort();
                                        reader.readShort();
                                        reader.readString(8);
                                        String.valueOf(reader.readInt());
                                        reader.readByte();
                                        break;
                                    }
                                    // x is longitude and y is latitude, both in 1e-7 units, and z
                                    // arrives in tenths; this is why the check passes y before x.
                                    // The 16-bit field between them is read through.
                                    case 10: {
                                        Vector3d gps = new Vector3d();
                                        gps.x = reader.readInt() / 10000000.0;
                                        gps.y = reader.readInt() / 10000000.0;
                                        reader.readShort();
                                        gps.z = reader.readInt() / 10.0;
                                        if (isValidCoordinate(gps.y, gps.x)) {
                                            parsed = gps;
                                        }
                                        else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    // The coordinate check alone decides the result: an
                                    // out-of-range pair gives null, and otherwise RecalcTask is
                                    // delivered.
                                    case 11: {
                                        RecalcTask destination = new RecalcTask();
                                        reader.readByte();
                                        double longitude = reader.readInt() / 10000000.0;
                                        double latitude = reader.readInt() / 10000000.0;
                                        if (isValidCoordinate(latitude, longitude)) {
                                            parsed = destination;
                                        }
                                        else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    case 12: {
                                        AbInfo mountInfo = new AbInfo();
                                        // abCount is a signed short, and abLon comes before abLat,
                                        // each in 1e-7 units.
                                        mountInfo.abCount = reader.readShort();
                                        mountInfo.abLon = reader.readInt() / 10000000.0;
                                        mountInfo.abLat = reader.readInt() / 10000000.0;
                                        // ab1 and ab2 are in tenths when present (1234 gives
                                        // 123.4). When canRead(8) fails, both are set to -1000
                                        // instead.
                                        if (reader.canRead(8)) {
                                            mountInfo.ab1 = reader.readInt() / 10.0F;
                                            mountInfo.ab2 = reader.readInt() / 10.0F;
                                        }
                                        else {
                                            mountInfo.ab1 = -1000.0F;
                                            mountInfo.ab2 = -1000.0F;
                                        }
                                        // abTime is read after the optional pair in both branches,
                                        // so when the pair is absent it follows abLat directly.
                                        mountInfo.abTime = reader.readUnsignedInt();
                                        parsed = mountInfo;
                                        break;
                                    }
                                    // KinematicInfo is built only when canRead(50) is false;
                                    // otherwise the message yields null. The six ints are in 1e-7
                                    // units, the two speeds are raw floats, and the other fields
                                    // are kept as read.
                                    case 13: {
                                        if (!reader.canRead(50)) {
                                            KinematicInfo ki = new KinematicInfo();
                                            ki.codeA = reader.readShort();
                                            ki.typeA = reader.readByte();
                                            ki.typeC = reader.readByte();
                                            ki.flagA = reader.readShort();
                                            ki.flagB = reader.readShort();
                                            ki.posY = reader.readInt() / 10000000.0;
                                            ki.accelZ = reader.readInt() / 10000000.0;
                                            ki.posX = reader.readInt() / 10000000.0;
                                            ki.posZ = reader.readInt() / 10000000.0;
                                            ki.accelX = reader.readInt() / 10000000.0;
                                            ki.accelY = reader.readInt() / 10000000.0;
                                            ki.speedX = reader.readFloat();
                                            ki.speedY = reader.readFloat();
                                            ki.typeB = reader.readByte();
                                            parsed = ki;
                                        }
                                        else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    case 14: {
                                        // The drone's break point on its route (BkInfo: the
                                        // index it stopped at, its position, then the rest paired
                                        // by type in wire order).
                                        BkInfo mb2 = new BkInfo();
                                        // bkK and bkH are in 1e-7 units and are checked as
                                        // longitude and latitude respectively. bkA, bkC and bkD
                                        // are hundredths (1050 gives 10.5); bkG and bkJ come from
                                        // single bytes and the rest are shorts kept raw.
                                        mb2.bkI = reader.readShort();
                                        mb2.bkK = reader.readInt() / 10000000.0;
                                        mb2.bkH = reader.readInt() / 10000000.0;
                                        mb2.bkA = reader.readInt() / 100.0F;
                                        mb2.bkC = reader.readShort() / 100.0F;
                                        mb2.bkG = (short) reader.readByte();
                                        mb2.bkL = reader.readShort();
                                        mb2.bkJ = (short) reader.readByte();
                                        mb2.bkF = reader.readShort();
                                        mb2.bkB = reader.readShort();
                                        mb2.bkD = reader.readShort() / 100.0F;
                                        if (isValidCoordinate(mb2.bkH, mb2.bkK)) {
                                            parsed = mb2;
                                        }
                                        else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    // The three flags come from the sixth, eighth and tenth
                                    // fields; every other field is read through so the flags land
                                    // on those positions.
                                    case 15: {
                                        ClearTask status = new ClearTask();
                                        reader.readByte();
                                        reader.readUnsignedByte();
                                        reader.readByte();
                                        reader.readUnsignedByte();
                                        reader.readUnsignedByte();
                                        status.frontFlag = reader.readByte();
                                        reader.readUnsignedByte();
                                        status.sideFlag = reader.readByte();
                                        reader.readUnsignedByte();
                                        status.rearFlag = reader.readByte();
                                        reader.readUnsignedByte();
                                        reader.readByte();
                                        reader.readUnsignedByte();
                                        reader.readByte();
                                        reader.readShort();
                                        reader.readShort();
                                        reader.readShort();
                                        reader.readByte();
                                        reader.readShort();
                                        reader.readShort();
                                        reader.readShort();
                                        parsed = status;
                                        break;
                                    }
                                    case 16: {
                                        PosInfo fix = new PosInfo();
                                        fix.quality = reader.readUnsignedShort();
                                        // The date arrives as single bytes: the year counted from
                                        // 2000, then the 1-based month, day, hour and minute.
                                        // Seconds come after them in hundredths. The month is
                                        // lowered by one because Calendar months start at 0.
                                        short year = reader.readUnsignedByte();
                                        short month = reader.readUnsignedByte();
                                        short day = reader.readUnsignedByte();
                                        short hour = reader.readUnsignedByte();
                                        short minute = reader.readUnsignedByte();
                                        int centiseconds = reader.readUnsignedShort();
                                        // The time zone is fixed at GMT+0, so the same bytes give
                                        // the same instant on every device: hour 8 is 08:00 UTC.
                                        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
                                        instance.set(year + 2000, month - 1, day, hour, minute, centiseconds / 100);
                                        // Field 14 is Calendar.MILLISECOND. Setting it also
                                        // replaces the milliseconds that getInstance took from the
                                        // current time. For example, 4567 centiseconds gives 45 s
                                        // above and 670 ms here.
                                        instance.set(14, centiseconds % 100 * 10);
                                        fix.time = instance.getTimeInMillis();
                                        fix.lon = reader.readInt() / 1E07;
                                        fix.lat = reader.readInt() / 1E07;
                                        // heading arrives in tenths, so 3599 gives 359.9. The
                                        // three shorts after it and the trailing word are read
                                        // through.
                                        fix.heading = reader.readShort() / 10.0F;
                                        reader.readShort();
                                        reader.readShort();
                                        reader.readShort();
                                        fix.satCount = reader.readByte();
                                        reader.readUnsignedShort();
                                        if (isValidCoordinate(fix.lat, fix.lon)) {
                                            parsed = fix;
                                        }
                                        else {
                                            parsed = null;
                                        }
                                        break;
                                    }
                                    // The 32 bytes alternate between the two arrays: bytes at even
                                    // positions go to header and those at odd positions go to
                                    // body.
                                    case 17: {
                                        ByteChunkPair pair = new ByteChunkPair();
                                        byte[] even = new byte[16];
                                        byte[] odd = new byte[16];
                                        for (int i = 0; i < 16; i++) {
                                            even[i] = reader.readByte();
                                            odd[i] = reader.readByte();
                                        }
                                        pair.header = even;
                                        pair.body = odd;
                                        parsed = pair;
                                        break;
                                    }
                                    // Two bytes are skipped, then an unsigned count sets how many
                                    // fixed-layout ControlFrame entries follow. speedA and speedB
                                    // are in tenths, so -35 gives -3.5.
                                    case 18: {
                                        reader.readByte();
                                        reader.readByte();
                                        short count = reader.readUnsignedByte();

                                        // The list is pre-sized to the count, which is at most 255
                                        // because it comes from an unsigned byte.
                                        ArrayList segments = new ArrayList<>(count);
                                        for (int i = 0; i < count; ++i) {
                                            ControlFrame cf = new ControlFrame();
                                            cf.counter = reader.readByte();
                                            cf.period = reader.readUnsignedShort();
                                            cf.mode = reader.readByte();
                                            cf.stateA = reader.readUnsignedShort();
                                            cf.speedA = reader.readShort() / 10.0F;
                                            cf.speedB = reader.readShort() / 10.0F;
                                            cf.flags = reader.readShort();
                                            cf.stateB = reader.readUnsignedShort();
                                            segments.add(cf);
                                        }

                                        EntryList result = new EntryList();
                                        result.items = segments;

                                        parsed = result;
                                        break;
                                    }
                                    // Only one header byte is kept in the summary. The entry count
                                    // still drives the loop, which reads each entry in full to the
                                    // end of the payload.
                                    case 19: {
                                        ArrayList stubs = new ArrayList<>();
                                        reader.skip(1);
                                        RecordSummary summary = new RecordSummary();
                                        parsed = summary;
                                        reader.readUnsignedByte();
                                        reader.readShort();
                                        reader.readUnsignedByte();
                                        reader.readShort();
                                        reader.readByte();
                                        summary.byteAt8 = reader.readByte();
                                        reader.readShort();
                                        reader.readShort();
                                        short entryCount = reader.readUnsignedByte();
                                        for (int i = 0; i < entryCount; i++) {
                                            entity.MessageStub stub = new entity.MessageStub(6);
                                            reader.readByte();
                                            reader.readInt();
                                            reader.readShort();
                                            reader.readUnsignedByte();
                                            reader.readUnsignedByte();
                                            reader.readUnsignedByte();
                                            stubs.add(stub);
                                        }
                                        break;
                                    }
                                    case 20: {
                                        ByteHolder bh = new ByteHolder();
                                        bh.flag = reader.readByte();
                                        reader.readShort();
                                        parsed = bh;
                                        break;
                                    }
                                    case 21: {
                                        StatusFlags flags = new StatusFlags();
                                        flags.kind = reader.readByte();
                                        flags.code = reader.readShort();
                                        flags.start = reader.readInt();
                                        flags.length = reader.readInt();
                                        parsed = flags;
                                        break;
                                    }
                                    case 24: {
                                        ShortQuad rates1 = new ShortQuad();
                                        rates1.first = reader.readShort();
                                        rates1.second = reader.readShort();
                                        rates1.third = reader.readShort();
                                        rates1.fourth = reader.readShort();
                                        parsed = rates1;
                                        break;
                                    }
                                    // Values are numbered from 1 in payload order and scaled by
                                    // createItem according to their index. A four-byte marker at
                                    // the start selects 16-bit values; without it, the payload is
                                    // read as 32-bit values.
                                    case 30: {
                                        int index = 1;
                                        // After the marker, the rest is read two bytes at a time,
                                        // so a 10-byte payload gives 3 items with indices 1 to 3.
                                        if (reader.readFixedString(4).equals("VKZ1")) {
                                            ArrayList items = new ArrayList<>();
                                            while (reader.canRead(2)) {
                                                items.add(createItem(index, reader.readShort()));
                                                index = (short) (index + 1);
                                            }
                                            parsed = new ScoreCalculator(items);
                                            break;
                                        }

                                        // no marker: re-read from the start of the payload in 4-byte steps
                                        reader.position = reader.position - 4;
                                        if (reader.position < 0) {
                                            reader.position = 0;
                                        }

                                        // Without the marker, those four bytes are data, so the
                                        // reader has stepped back over them. A 12-byte payload
                                        // then gives 3 items, each a 4-byte value.
                                        ArrayList items = new ArrayList<>();
                                        while (reader.canRead(4)) {
                                            items.add(createItem(index, reader.readInt()));
                                            index = (short) (index + 1);
                                        }

                                        parsed = new ScoreCalculator(items);
                                        break;
                                    }
                                    // Same marker and width rules as message 30, but the samples
                                    // keep their raw values with no per-index scaling and go into
                                    // a ListScoreSource.
                                    case 31: {
                                        int index = 1;
                                        if (reader.readFixedString(4).equals("VKZ1")) {
                                            ArrayList items = new ArrayList<>();
                                            while (reader.canRead(2)) {
                                                short raw = reader.readShort();
                                                items.add(new ChannelSample(index, raw));
                                                index++;
                                            }
                                            parsed = new ListScoreSource(items);
                                            break;
                                        }

                                        // no marker: re-read from the start of the payload in 4-byte steps
                                        reader.position = reader.position - 4;
                                        if (reader.position < 0) {
                                            reader.position = 0;
                                        }

                                        ArrayList items = new ArrayList<>();
                                        while (reader.canRead(4)) {
                                            int raw = reader.readInt();
                                            items.add(new ChannelSample(index, raw));
                                            index++;
                                        }

                                        parsed = new ListScoreSource(items);
                                        break;
                                    }
                                    case 32: {
                                        SlotIndex slot = new SlotIndex();
                                        slot.index = reader.readUnsignedByte();
                                        parsed = slot;
                                        break;
                                    }
                                    case 33: {
                                        parsed = new PairReport();
                                        reader.readFloat();
                                        reader.readFloat();
                                        break;
                                    }
                                    // Every field has a fixed size. The skips of 15 and 40 bytes,
                                    // and the string and ints that are read without being stored,
                                    // keep the later fields at their positions.
                                    case 35: {
                                        VersionInfo vi = new VersionInfo();
                                        vi.vendor = reader.readFixedString(10);
                                        // product, and tag further down, hold ints rendered as
                                        // decimal text; major, minor, patch, build and revision
                                        // stay numeric.
                                        vi.product = String.valueOf(reader.readInt());
                                        vi.major = reader.readInt();
                                        vi.minor = reader.readInt();
                                        reader.skip(15);
                                        vi.hardware = reader.readString(10);
                                        vi.firmware = reader.readString(10);
                                        vi.patch = reader.readInt();
                                        reader.skip(40);
                                        reader.readString(20);
                                        vi.serial = reader.readString(10);
                                        vi.build = reader.readInt();
                                        vi.revision = reader.readInt();
                                        reader.readInt();
                                        vi.tag = String.valueOf(reader.readInt());
                                        reader.readInt();
                                        parsed = vi;
                                        break;
                                    }
                                    // After 16 skipped bytes, six unsigned bytes give the year
                                    // counted from 2000, then the month, day, hour, minute and
                                    // second.
                                    case 36: {
                                        reader.skip(16);
                                        short y = reader.readUnsignedByte();
                                        short mo = reader.readUnsignedByte();
                                        short d = reader.readUnsignedByte();
                                        short h = reader.readUnsignedByte();
                                        short mi = reader.readUnsignedByte();
                                        short s = reader.readUnsignedByte();
                                        Log.d("VKProtocol", String.format("sortie: %d/%d/%d %d:%d:%d", (int) y, (int) mo, (int) d, (int) h, (int) mi, (int) s));
                                        LongHolder lh = new LongHolder();
                                        // This date is read in GMT+8, unlike the GMT+0 of message
                                        // 16, and milliseconds are set to 0 so the timestamp falls
                                        // on a whole second.
                                        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                                        c.set(2000 + y, mo - 1, d, h, mi, s);
                                        c.set(14, 0);
                                        // Because of the GMT+8 zone, a sent hour of 8 becomes hour
                                        // 0 UTC in the resulting epoch milliseconds.
                                        lh.timestamp = c.getTimeInMillis();
                                        parsed = lh;
                                        break;
                                    }
                                    // gain and offset are in thousandths, so 1500 gives 1.5. The
                                    // two unsigned words after them are read through.
                                    case 37: {
                                        WaveformFrame wf = new WaveformFrame();
                                        wf.active = reader.readByte() == 1;
                                        wf.gain = reader.readUnsignedShort() / 1000.0F;
                                        wf.offset = reader.readUnsignedShort() / 1000.0F;
                                        reader.readUnsignedShort();
                                        reader.readUnsignedShort();
                                        wf.channel = reader.readByte();
                                        // Each of the 40 readings is an unsigned word cast to
                                        // short, so readings above 32767 come out negative: 40000
                                        // becomes -25536.
                                        wf.left = new short[20];
                                        for (int i = 0; i < 20; i++) {
                                            wf.left[i] = (short) reader.readUnsignedShort();
                                        }
                                        wf.right = new short[20];
                                        for (int j = 0; j < 20; j++) {
                                            wf.right[j] = (short) reader.readUnsignedShort();
                                        }
                                        parsed = wf;
                                        break;
                                    }
                                    // Reads 4-byte floats until the payload runs out, numbering
                                    // them from 1 and passing 0 as the raw value of each sample.
                                    case 39: {
                                        ArrayList items = new ArrayList<>();
                                        int index = 1;
                                        while (reader.canRead(4)) {
                                            float value = reader.readFloat();
                                            items.add(new ChannelSample(index, value, 0));
                                            ++index;
                                        }
                                        BoundingBox bb = new BoundingBox();
                                        bb.values = items;
                                        parsed = bb;
                                        break;
                                    }
                                    // The scales differ by field. speed and height are float
                                    // hundredths, 1234 giving 12.34. sprayWidth uses integer
                                    // division, so 250 gives 2. sprayFix multiplies the byte by
                                    // 100. spray subtracts 1000 and divides by 10 as integers, so
                                    // 1500 gives 50 and 995 gives 0.
                                    case 41: {
                                        SprayInfo sprayInfo = new SprayInfo();
                                        sprayInfo.naviId = reader.readInt();
                                        sprayInfo.speed = reader.readInt() / 100.0f;
                                        sprayInfo.height = reader.readShort() / 100.0f;
                                        sprayInfo.sprayWidth = reader.readShort() / 100;
                                        sprayInfo.sprayFix = (reader.readByte() * 100);
                                        sprayInfo.spray = ((reader.readUnsignedShort() - 1000) / 10);
                                        parsed = sprayInfo;
                                        break;
                                    }
                                    case 46: {
                                        parsed = new entity.MessageStub(7);
                                        reader.readInt();
                                        reader.readInt();
                                        reader.readInt();
                                        reader.readUnsignedByte();
                                        reader.readUnsignedByte();
                                        reader.readUnsignedByte();
                                        reader.readUnsignedByte();
                                        break;
                                    }
                                    // The header is 3 skipped bytes, one byte that is read, and 8
                                    // more skipped bytes. Up to four int pairs follow, each
                                    // longitude then latitude in 1e-7 units.
                                    case 48: {
                                        DoubleBuffer buf = new DoubleBuffer();
                                        reader.skip(3);
                                        reader.readByte();
                                        buf.values = new double[8];
                                        reader.skip(8);

                                        parsed = buf;
                                        int i = 0;
                                        int slot = 0;
                                        while (i < 4) {
                                            int lon = reader.readInt();
                                            int lat = reader.readInt();

                                            // Only a pair where both ints equal 100 ends the loop;
                                            // a pair with just one of them equal to 100 is stored
                                            // like any other.
                                            if(lon != 100 || lat != 100) {
                                                // Each accepted pair is stored latitude first, and
                                                // slot advances by 2, so four pairs fill the
                                                // 8-element array as lat, lon, lat, lon and so on.
                                                buf.values[slot] = lat / 1E07;
                                                buf.values[slot + 1] = lon / 1E07;
                                                i++;
                                                slot += 2;
                                                continue;
                                            }
                                            // a (100, 100) pair discards the message
                                            parsed = null;
                                            break;
                                        }
                                        break;
                                    }
                                    // The rest of the payload, limit minus position bytes, is
                                    // copied out, which leaves the reader at the payload end.
                                    case 113: {
                                        parsed = new entity.MessageStub(9);
                                        int remaining = reader.limit - reader.position;

                                        if (remaining > 0) {
                                            byte[] skipped = new byte[remaining];
                                            System.arraycopy((byte[]) reader.data, reader.position, skipped, 0, remaining);
                                            reader.position += remaining;
                                        }
                                        break;
                                    }
                                    case 120: {
                                        DroneInfo2 drone = new DroneInfo2();

                                        short model = reader.readShort();
                                        // Codes 1 to 4 map to fixed names, and any other code
                                        // becomes its decimal text, so 7 gives "7". A trailing
                                        // short is read through after the switch.
                                        switch (model) {
                                            case 1:
                                                drone.text = "Z20";
                                                break;
                                            case 2:
                                                drone.text = "Z30";
                                                break;
                                            case 3:
                                                drone.text = "Z50";
                                                break;
                                            case 4:
                                                drone.text = "Z70";
                                                break;
                                            default:
                                                drone.text = app.text.StringUtils.concat(model, "");
                                                break;
                                        }

                                        reader.readShort();
                                        parsed = drone;
                                        break;
                                    }
                                    // Unsupported ids are logged and yield null, so only onPayload
                                    // has received them.
                                    default:
                                        app.text.StringUtils.logValue(msgId, "Unsupport MSG_ID ", "VKProtocol");
                                        parsed = null;
                                        break;
                                }

                                // Only non-null results reach onMessage; the id travels with the
                                // record so the listener can tell record types apart.
                                if (parsed != null) {
                                    listener.onMessage(msgId, parsed);
                                }
                            }
                        }
                        // Runs after every complete frame, valid or not, so the next byte is again
                        // tested as a possible start byte.
                        this.length = 0;
                    }
                }
            }
        }
    }
}
